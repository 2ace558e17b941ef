/*
 * One line of a past order as Gson reads it: the raw image link, which the editor reorders, and
 * its print size.
 */
package com.pelvero.phototiles.ExpandableGrid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Orderline {
    @SerializedName("LinkImageRaw")
    @Expose
    private String linkImageRaw;
    @SerializedName("Imageprintsize")
    @Expose
    private String imageprintsize;

    public String getLinkImageRaw() {
        return linkImageRaw;
    }

    public String getImageprintsize() {
        return imageprintsize;
    }
}
