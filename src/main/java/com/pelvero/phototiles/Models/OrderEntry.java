/*
 * One basket row as Gson reads it. Quantity and black-and-white arrive as strings, with "1"
 * meaning black and white. The production link is what the editor shows and sends back.
 */
package com.pelvero.phototiles.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderEntry {
    @SerializedName("Qty")
    @Expose
    private String qty;
    @SerializedName("BlackWhite")
    @Expose
    private String blackWhite;
    @SerializedName("LinkImageProduction")
    @Expose
    private String linkImageProduction;

    public String getQty() {
        return qty;
    }

    public String getBlackWhite() {
        return blackWhite;
    }

    public String getLinkImageProduction() {
        return linkImageProduction;
    }
}
