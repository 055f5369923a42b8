/*
 * Gson model for the home-page reply: the top-level d key holds the shared status fields plus
 * header, image and description content.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;

public class HomePageReply {
    public HomePageReply.HomePageD d;

    public static HomePageReply fromJson(String jsonReply) {
        Gson gson = new Gson();
        return gson.fromJson(jsonReply, HomePageReply.class);
    }

    public class HomePageD extends D {
        public String HeaderPara;
        public String ImageURL;
        public int ImagePosToDescription;
        public String Description;
    }
}
