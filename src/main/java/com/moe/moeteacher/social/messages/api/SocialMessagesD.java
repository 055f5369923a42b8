/*
 * Holds the message list from the reply's d object, on top of the fields inherited from D, such as
 * the response id that the fragment reads.
 */
package com.moe.moeteacher.social.messages.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.moe.moeteacher.data.reply.D;

import java.util.ArrayList;
import java.util.List;

public class SocialMessagesD extends D {
    /**
     * Starts as an empty list, so getMessages returns an empty list rather than null when the JSON
     * has no Messages key.
     */
    @SerializedName("Messages")
    @Expose
    private List<SocialMessage> Messages = new ArrayList<SocialMessage>();

    /**
     *
     * @return
     * The Messages
     */
    public List<SocialMessage> getMessages() {
        return Messages;
    }

    /**
     *
     * @param messages
     * The Messages
     */
    public void setMessages(List<SocialMessage> messages) {
        this.Messages = messages;
    }

}
