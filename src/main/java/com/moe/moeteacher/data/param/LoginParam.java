/*
 * Login request body: the username and password go into USme and PPPWZ, and toJson writes them
 * with a plain Gson together with the device and version fields set up by Param.
 */
package com.moe.moeteacher.data.param;

import android.content.Context;

import com.google.gson.Gson;

public class LoginParam extends Param {

    public String USme;
    public String PPPWZ;

    public LoginParam(Context context, String username, String password) {
        super(context);
        this.USme = username;
        this.PPPWZ = password;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this, LoginParam.class);
    }
}
