package com.pelvero.phototiles.ExpandableGrid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An order from the history; also the header of its section, which isExpanded opens.
 */
public class Order {
    @SerializedName("OrderDate")
    @Expose
    private String orderDate;
    @SerializedName("Orderlines")
    @Expose
    private ArrayList<Orderline> orderlines;

    public boolean isExpanded;

    public Order(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public ArrayList<Orderline> getOrderlines() {
        return orderlines;
    }
}
