/*
 * Reply to the new-user call: a status text and the next user id, sent under the key NextUserID.
 */
package com.pelvero.phototiles.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateUserId {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("NextUserID")
    @Expose
    private Integer nextUserID;

    public String getText() {
        return text;
    }

    public Integer getNextUserID() {
        return nextUserID;
    }
}
