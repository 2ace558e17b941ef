/*
 * Gson model for the phototile price and promotion reply, with each JSON key mapped through
 * @SerializedName, such as "PricePhototile" to pricePhototile. Every value, prices included, is
 * kept as a String exactly as sent, so callers must parse any number themselves. A field whose key
 * is missing from the JSON stays null.
 */
package com.pelvero.phototiles.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FotoTilesData {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("PromotionalText")
    @Expose
    private String promotionalText;
    @SerializedName("PricePhototile")
    @Expose
    private String pricePhototile;
    @SerializedName("PriceFreight")
    @Expose
    private String priceFreight;
    @SerializedName("FreeFreightAbove")
    @Expose
    private String freeFreightAbove;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPromotionalText() {
        return promotionalText;
    }

    public void setPromotionalText(String promotionalText) {
        this.promotionalText = promotionalText;
    }

    public String getPricePhototile() {
        return pricePhototile;
    }

    public void setPricePhototile(String pricePhototile) {
        this.pricePhototile = pricePhototile;
    }

    public String getPriceFreight() {
        return priceFreight;
    }

    public void setPriceFreight(String priceFreight) {
        this.priceFreight = priceFreight;
    }

    public String getFreeFreightAbove() {
        return freeFreightAbove;
    }

    public void setFreeFreightAbove(String freeFreightAbove) {
        this.freeFreightAbove = freeFreightAbove;
    }
}
