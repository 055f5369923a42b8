/*
 * Stores and reads the service address in the app's default SharedPreferences under a single key,
 * and falls back to a built-in address when none has been saved.
 */
package com.moe.moeteacher.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 *  保存配置的 Preferences。
 */
public class Pref {

    private static final String PREF_SERVICE_ADDRESS = "SERVICE_ADDRESS";

    public static void setServiceAddress(Context context, String address) {
        // Null or empty addresses are ignored, so a previously saved value stays in place; apply()
        // writes asynchronously.
        if (!TextUtils.isEmpty(address)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(PREF_SERVICE_ADDRESS, address).apply();
        }
    }

    public static String getServiceAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SERVICE_ADDRESS, "https://api.example/Services/Service.svc");
    }
}
