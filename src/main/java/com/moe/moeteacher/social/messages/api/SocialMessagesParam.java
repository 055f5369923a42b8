/*
 * Builds the JSON body for the social messages request. Each setter returns this, so a caller can
 * chain them while filling in the token, language, user and role. Gson writes each field under the
 * name in its SerializedName annotation, for example languageId as LangId.
 */
package com.moe.moeteacher.social.messages.api;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.moe.moeteacher.networking.RequestParam;

public class SocialMessagesParam extends RequestParam {
    @SerializedName("UATHT")
    @Expose
    private String UATHT;
    /**
     * Sent as LangId, so renaming the field does not change the key in the request.
     */
    @SerializedName("LangId")
    @Expose
    private int languageId;
    @SerializedName("UserId")
    @Expose
    private long userId;
    @SerializedName("UserRoleId")
    @Expose
    private long userRoleId;

    /**
     * The context goes only to RequestParam; this class does not use it itself.
     */
    public SocialMessagesParam(Context context) {
        super(context);
    }

    /**
     * @return The UATHT
     */
    public String getUATHT() {
        return UATHT;
    }

    /**
     * @param UATHT The UATHT
     */
    public SocialMessagesParam setUATHT(String UATHT) {
        this.UATHT = UATHT;
        return this;
    }

    /**
     * @return The languageId
     */
    public int getLanguageId() {
        return languageId;
    }

    /**
     * @param languageId The LangId
     */
    public SocialMessagesParam setLanguageId(int languageId) {
        this.languageId = languageId;
        return this;
    }

    /**
     * @return The userId
     */
    public long getUserId() {
        return userId;
    }

    /**
     * @param userId The UserId
     */
    public SocialMessagesParam setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    /**
     * @return The userRoleId
     */
    public long getUserRoleId() {
        return userRoleId;
    }

    /**
     * @param userRoleId The UserRoleId
     */
    public SocialMessagesParam setUserRoleId(long userRoleId) {
        this.userRoleId = userRoleId;
        return this;
    }
}
