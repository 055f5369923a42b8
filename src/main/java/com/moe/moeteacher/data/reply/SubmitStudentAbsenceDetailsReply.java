/*
 * Gson model for the reply to submitting absence details, which carries only the shared status
 * fields in d.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;

public class SubmitStudentAbsenceDetailsReply {
    public D d;

    public static SubmitStudentAbsenceDetailsReply fromJson(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, SubmitStudentAbsenceDetailsReply.class);
    }
}
