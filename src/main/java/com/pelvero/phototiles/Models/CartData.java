/*
 * Gson reply for the basket: a status text and the order entries that the cart screen lists, read
 * from the keys shown.
 */
package com.pelvero.phototiles.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartData {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("OrderEntries")
    @Expose
    private ArrayList<OrderEntry> orderEntries;

    public String getText() {
        return text;
    }

    public ArrayList<OrderEntry> getOrderEntries() {
        return orderEntries;
    }
}
