/*
 * Top-level response object: Gson maps the JSON's d member to SocialMessagesD, which carries the
 * response id and the messages.
 */
package com.moe.moeteacher.social.messages.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialMessagesReply {

    @SerializedName("d")
    @Expose
    private SocialMessagesD d;

    /**
     * @return The d
     */
    public SocialMessagesD getD() {
        return d;
    }

    /**
     * @param d The d
     */
    public void setD(SocialMessagesD d) {
        this.d = d;
    }

}
