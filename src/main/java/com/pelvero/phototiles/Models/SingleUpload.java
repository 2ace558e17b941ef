/*
 * Reply to an add-to-basket call; the editor checks only its text.
 */
package com.pelvero.phototiles.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleUpload {
    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }
}
