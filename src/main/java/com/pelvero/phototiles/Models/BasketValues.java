/*
 * Gson model for a basket summary reply: the @SerializedName keys "text", "TotalPrice",
 * "TotalPhotos" and "Freight" map JSON fields to these properties. The counts are boxed Integers,
 * so a key missing from the reply stays null rather than 0, and freight stays a string as sent.
 * @Expose has an effect only when Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.pelvero.phototiles.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasketValues {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("TotalPrice")
    @Expose
    private Integer totalPrice;
    @SerializedName("TotalPhotos")
    @Expose
    private Integer totalPhotos;
    @SerializedName("Freight")
    @Expose
    private String freight;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getTotalPhotos() {
        return totalPhotos;
    }

    public void setTotalPhotos(Integer totalPhotos) {
        this.totalPhotos = totalPhotos;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

}
