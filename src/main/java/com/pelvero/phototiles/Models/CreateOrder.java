/*
 * Reply to placing an order; Gson fills only its status text.
 */
package com.pelvero.phototiles.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrder {
    @SerializedName("text")
    @Expose
    private String text;
}
