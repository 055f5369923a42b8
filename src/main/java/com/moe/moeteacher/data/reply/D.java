/*
 * Holds the status fields shared by each reply's d payload, read by Gson from JSON keys that match
 * the field names exactly.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;

public class D {
    public String __type;
    public String LastUpdateTime;
    public int ResponseId;
    public String ClientMsg;


    /**
     * Expects the payload object itself, not a wrapper with a d key.
     */
    public static D fromJson(String jsonReply) {
        Gson gson = new Gson();
        return gson.fromJson(jsonReply, D.class);
    }

    public String getClientMsg() {
        return ClientMsg;
    }

    public void setClientMsg(String clientMsg) {
        ClientMsg = clientMsg;
    }

    public int getResponseId() {
        return ResponseId;
    }

    public void setResponseId(int responseId) {
        ResponseId = responseId;
    }
}
