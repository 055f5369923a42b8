/*
 * Holds the parsed answer of the send call, whose body is the single "d" object; getD returns null
 * when the JSON lacks that key.
 */
package com.moe.moeteacher.social.reply.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents the Reply object of the SendSocialMessage service
 */
public class SendSocialMessageReply {

    @Expose
    @SerializedName("d")
    private SendSocialMessageD d;

    public SendSocialMessageD getD() {
        return d;
    }

    public void setD(SendSocialMessageD d) {
        this.d = d;
    }
}
