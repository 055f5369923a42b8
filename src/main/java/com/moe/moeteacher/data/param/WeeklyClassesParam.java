/*
 * Request body for weekly classes, which adds user role and school ids to the BasicParam fields.
 */
package com.moe.moeteacher.data.param;

import android.content.Context;

import com.google.gson.Gson;

public class WeeklyClassesParam extends BasicParam {
    public long UserRoleId;
    public String SchoolId;

    public WeeklyClassesParam(Context context, long userId, String auth,
                              long userRoleId, String schoolId) {

        super(context, userId, auth);
        this.UserRoleId = userRoleId;
        this.SchoolId = schoolId;
    }

    @Override
    public String toJson() {
        // Plain Gson writes every field, including those without @Expose, and omits any that are
        // null.
        Gson gson = new Gson();
        return gson.toJson(this, WeeklyClassesParam.class);
    }
}
