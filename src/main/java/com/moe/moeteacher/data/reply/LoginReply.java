/*
 * Gson model for the login reply, whose d payload adds UATHT, UserId and a service address to the
 * shared status fields.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LoginReply {
    public LoginD d;

    public static LoginReply fromJson(String jsonReply) {
        Gson gson = new Gson();
        return gson.fromJson(jsonReply, LoginReply.class);
    }

    public class LoginD extends D {
        public String UATHT;
        public long UserId;
        /**
         * Maps the capitalized JSON key onto the lowercase field.
         */
        @SerializedName("ServiceAddress")
        public String serviceAddress;

    }
}
