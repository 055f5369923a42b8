package com.moe.moeteacher.social.messages.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One social message in the JSON reply; each field maps to the server key given in its annotation.
 */
public class SocialMessage {

    /**
     * Holds the JSON "__type" key; Java cannot use that name directly, so the field is named Type.
     */
    @SerializedName("__type")
    @Expose
    private String Type;
    @SerializedName("CategoryId")
    @Expose
    private long CategoryId;
    @SerializedName("CategoryName")
    @Expose
    private String CategoryName;
    @SerializedName("DeptInstanceName")
    @Expose
    private String DeptInstanceName;
    /**
     * Defaults to false when the key is absent from the JSON.
     */
    @SerializedName("IsRead")
    @Expose
    private boolean IsRead;
    @SerializedName("NotificationDate")
    @Expose
    private String NotificationDate;
    @SerializedName("NotificationDescription")
    @Expose
    private String NotificationDescription;
    /**
     * Numeric fields default to 0 when their key is absent from the JSON.
     */
    @SerializedName("NotificationId")
    @Expose
    private long NotificationId;
    /**
     * Null or empty means no reply yet; the adapter shows the reply button only in that case.
     */
    @SerializedName("Reply")
    @Expose
    private String Reply;
    @SerializedName("RoleName")
    @Expose
    private String RoleName;
    @SerializedName("SenderUserRoleId")
    @Expose
    private long SenderUserRoleId;


    /**
     * @return The Type
     */
    public String getType() {
        return Type;
    }

    /**
     * @param Type The __type
     */
    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * @return The CategoryId
     */
    public long getCategoryId() {
        return CategoryId;
    }

    /**
     * @param CategoryId The CategoryId
     */
    public void setCategoryId(long CategoryId) {
        this.CategoryId = CategoryId;
    }

    /**
     * @return The CategoryName
     */
    public String getCategoryName() {
        return CategoryName;
    }

    /**
     * @param CategoryName The CategoryName
     */
    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    /**
     * @return The DeptInstanceName
     */
    public String getDeptInstanceName() {
        return DeptInstanceName;
    }

    /**
     * @param DeptInstanceName The DeptInstanceName
     */
    public void setDeptInstanceName(String DeptInstanceName) {
        this.DeptInstanceName = DeptInstanceName;
    }

    /**
     * @return The IsRead
     */
    public boolean isIsRead() {
        return IsRead;
    }

    /**
     * @param IsRead The IsRead
     */
    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }

    /**
     * @return The NotificationDate
     */
    public String getNotificationDate() {
        return NotificationDate;
    }

    /**
     * @param NotificationDate The NotificationDate
     */
    public void setNotificationDate(String NotificationDate) {
        this.NotificationDate = NotificationDate;
    }

    /**
     * @return The NotificationDescription
     */
    public String getNotificationDescription() {
        return NotificationDescription;
    }

    /**
     * @param NotificationDescription The NotificationDescription
     */
    public void setNotificationDescription(String NotificationDescription) {
        this.NotificationDescription = NotificationDescription;
    }

    /**
     * @return The NotificationId
     */
    public long getNotificationId() {
        return NotificationId;
    }

    /**
     * @param NotificationId The NotificationId
     */
    public void setNotificationId(long NotificationId) {
        this.NotificationId = NotificationId;
    }

    /**
     * @return The Reply
     */
    public String getReply() {
        return Reply;
    }

    /**
     * @param Reply The Reply
     */
    public void setReply(String Reply) {
        this.Reply = Reply;
    }

    /**
     * @return The RoleName
     */
    public String getRoleName() {
        return RoleName;
    }

    /**
     * @param RoleName The RoleName
     */
    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    /**
     * @return The SenderUserRoleId
     */
    public long getSenderUserRoleId() {
        return SenderUserRoleId;
    }

    /**
     * @param SenderUserRoleId The SenderUserRoleId
     */
    public void setSenderUserRoleId(long SenderUserRoleId) {
        this.SenderUserRoleId = SenderUserRoleId;
    }

}
