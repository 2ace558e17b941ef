/*
 * Gson reply for the order history: a status text and the past orders, each of which carries its
 * order lines.
 */
package com.pelvero.phototiles.ExpandableGrid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderHistory {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("Orders")
    @Expose
    private ArrayList<Order> orders;

    public String getText() {
        return text;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }
}
