/*
 * Carries the fields of a reply request, which Gson writes under the @SerializedName keys, e.g.
 * languageId is sent as LangId and userId as UserId. Each setter returns this so the whole object
 * can be built in one chained expression, as the reply fragment does.
 */
package com.moe.moeteacher.social.reply.api;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.moe.moeteacher.networking.RequestParam;

public class SendSocialMessageParam extends RequestParam {

    /**
     * The session token taken from the login reply, sent under the same key.
     */
    @Expose
    @SerializedName("UATHT")
    private String UATHT;

    @Expose
    @SerializedName("UserId")
    private long userId;

    @Expose
    @SerializedName("LangId")
    private int languageId;

    @Expose
    @SerializedName("Reply")
    private String reply;

    @Expose
    @SerializedName("NotificationId")
    private long notificationId;

    /**
     * The context is passed only to the RequestParam base.
     */
    public SendSocialMessageParam(Context context) {
        super(context);
    }

    public String getUATHT() {
        return UATHT;
    }

    public SendSocialMessageParam setUATHT(String UATHT) {
        this.UATHT = UATHT;
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public SendSocialMessageParam setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public int getLanguageId() {
        return languageId;
    }

    public SendSocialMessageParam setLanguageId(int languageId) {
        this.languageId = languageId;
        return this;
    }

    public String getReply() {
        return reply;
    }

    public SendSocialMessageParam setReply(String reply) {
        this.reply = reply;
        return this;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public SendSocialMessageParam setNotificationId(long notificationId) {
        this.notificationId = notificationId;
        return this;
    }
}
