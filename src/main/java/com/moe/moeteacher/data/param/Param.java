/*
 * Base for request bodies: its field initializers and constructor fill in the device and client
 * details carried by every subclass, and each subclass supplies toJson. The constructor reads the
 * device id when READ_PHONE_STATE is available and takes the installed version name from the
 * package manager.
 */
package com.moe.moeteacher.data.param;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.Expose;
import com.moe.moeteacher.MoeSettings;

/**
 * 所有参数类的父类。
 */
public abstract class Param {
    // 所有请求都会包含的字段
    @Expose
    public String VendorId = ParamValue.SAKHR_OMAN_MOE;
    /**
     * Gives the tablet id when MoeSettings reports two-pane mode and the mobile id otherwise; it
     * is evaluated once for each object.
     */
    @Expose
    public String DevOSId = MoeSettings.instance().getTwoPane() ?
            ParamValue.ANDROID_TABLET :
            ParamValue.ANDROID_MOBILE;
    @Expose
    public String DevOSVersion = android.os.Build.VERSION.RELEASE;
    @Expose
    public String DevIMEI = null;
    @Expose
    public String AgentVerNO = "1.2";
    @Expose
    public String AgentVerName = ParamValue.AGENT_VERSION_NAME;

    private static final String DEF_IMEI = "000000000000000";

    abstract public String toJson();

    Param(Context context) {
        boolean hasPermission = true;
        // Before Android M the permission is granted at install time, so only newer releases need
        // the runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android M Permission check
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        }
        if(hasPermission) {
            // Field initializers run before this body, so DevIMEI is still null here and the id is
            // looked up whenever permission is held.
            if(DevIMEI == null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                DevIMEI = tm.getDeviceId();
            }
        }
        // Covers both a missing permission and getDeviceId returning null, so DevIMEI is never
        // null after construction.
        if(DevIMEI == null) {
            DevIMEI = DEF_IMEI;
        }
        // If the package lookup fails, the stack trace is printed and AgentVerNO keeps its initial
        // value.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AgentVerNO = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
