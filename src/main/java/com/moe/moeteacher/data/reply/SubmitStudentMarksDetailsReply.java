/*
 * Gson model for the reply to submitting marks; d holds only the shared status fields.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;

public class SubmitStudentMarksDetailsReply {
    public D d;

    public static SubmitStudentMarksDetailsReply fromJson(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, SubmitStudentMarksDetailsReply.class);
    }
}
