/*
 * Adds the user id, UATHT, language id and last-update time to the common request fields of Param.
 * It serializes with a plain Gson, which writes every non-static field of this class and its
 * parents whether or not it carries @Expose, and leaves out nulls.
 */
package com.moe.moeteacher.data.param;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.moe.moeteacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BasicParam extends Param {

    // 大部分 Bean 拥有的字段
    @Expose
    public String LastUpdateTime = "";
    @Expose
    public int LangId = ParamValue.ARABIC;
    @Expose
    public long UserId;
    @Expose
    public String UATHT;

    protected static final String DATE_FMT = "yyyy-MM-dd hh:mm:ss a";

    public BasicParam(Context context, long userId, String auth) {
        super(context);
        this.UserId = userId;
        this.UATHT = auth;
        // Replaces the ARABIC default with the language id from resources, so the value follows
        // the resource configuration selected for the device.
        this.LangId = context.getResources().getInteger(R.integer.language_id);
    }

    @Override
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this, BasicParam.class);
    }

    protected String getDate(Date date) {
        // The pattern uses a 12-hour clock with an AM/PM marker, so 14:05:09 becomes 02:05:09 PM
        // after the date part; Locale.US keeps the digits and marker in that form whatever the
        // device locale.
        SimpleDateFormat df = new SimpleDateFormat(DATE_FMT, Locale.US);
        return df.format(date);
    }

}
