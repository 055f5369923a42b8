/*
 * Collects the device and app values sent as request parameters, all filled in the constructor.
 * The OS version comes from Build, the OS id from an integer resource, the device id from
 * TelephonyManager when READ_PHONE_STATE allows it, and the version name from the package info.
 * Gson writes AgentVerId under the key AgentVerName.
 */
package com.moe.moeteacher.networking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.moe.moeteacher.R;

/**
 * Device and app version parameters sent with requests
 */
public class RequestParam {
    /**
     * Both constants are 1; the constructor puts them in VendorId and AgentVerId.
     */
    public static final int SAKHR_OMAN_MOE = 1;
    public static final int PARENT_AGENT = 1;
    /**
     * Fallback used whenever no device id is obtained.
     */
    private static final String DEFAULT_IMEI = "000000000000000";

    /**
     * Serialized under the key AgentVerName even though it holds the integer id.
     */
    @Expose
    @SerializedName("AgentVerName")
    private int AgentVerId;
    @Expose
    private String AgentVerNO;
    @Expose
    private String DevIMEI;
    @Expose
    private int DevOSId;
    @Expose
    private String DevOSVersion;
    @Expose
    private int VendorId;

    public RequestParam(Context context) {
        AgentVerId = PARENT_AGENT;
        VendorId = SAKHR_OMAN_MOE;
        DevOSVersion = Build.VERSION.RELEASE;
        DevOSId = context.getResources().getInteger(R.integer.device_os_id);
        boolean granted;

        // Before Android M the permission is granted at install time, so it is taken as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = true;
        }

        if (granted) {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            DevIMEI = mTelephonyManager.getDeviceId();
        }

        // Covers both a denied permission and getDeviceId returning null.
        if (DevIMEI == null) {
            DevIMEI = DEFAULT_IMEI;
        }

        try {
            // If the package lookup fails, AgentVerNO stays null and only a stack trace is
            // printed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AgentVerNO = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getAgentVerNO() {
        return AgentVerNO;
    }

    public void setAgentVerNO(String agentVerNO) {
        AgentVerNO = agentVerNO;
    }

    public int getAgentVerId() {
        return AgentVerId;
    }

    public void setAgentVerId(int agentVerId) {
        AgentVerId = agentVerId;
    }

    public String getDevIMEI() {
        return DevIMEI;
    }

    public void setDevIMEI(String devIMEI) {
        DevIMEI = devIMEI;
    }

    public int getDevOSId() {
        return DevOSId;
    }

    public void setDevOSId(int devOSId) {
        DevOSId = devOSId;
    }

    public String getDevOSVersion() {
        return DevOSVersion;
    }

    public void setDevOSVersion(String devOSVersion) {
        DevOSVersion = devOSVersion;
    }

    public int getVendorId() {
        return VendorId;
    }

    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }
}
