/*
 * Gson-mapped entry for one invited user, which can also be built in code through its constructor.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvitationInfo implements Serializable {
    /**
     * The JSON key nickname fills name and avatar fills headImg, so renaming these fields does not
     * change the keys they read.
     */
    @SerializedName("nickname")
    public String name;
    @SerializedName("avatar")
    public String headImg;
    @SerializedName("money")
    public String money;
    /**
     * oprate is kept exactly as the JSON key spells it.
     */
    @SerializedName("oprate")
    public String oprate;

    public InvitationInfo(String name, String headImg, String money, String oprate) {
        this.name = name;
        this.headImg = headImg;
        this.money = money;
        this.oprate = oprate;
    }
}
