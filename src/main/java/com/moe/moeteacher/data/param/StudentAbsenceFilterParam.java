/*
 * Request body carrying user role, school and department ids on top of the BasicParam fields,
 * serialized with a plain Gson.
 */
package com.moe.moeteacher.data.param;

import android.content.Context;

import com.google.gson.Gson;

public class StudentAbsenceFilterParam extends BasicParam {
    public long UserRoleId;
    public String SchoolId;
    /**
     * Gson uses field names as JSON keys, so this value goes out under DeptInsId, not the DepInsId
     * spelling used by the detail requests.
     */
    public String DeptInsId;

    public StudentAbsenceFilterParam(Context context, long userId, String auth,
                                     long userRoleId, String schoolId, String deptInsId) {
        super(context, userId, auth);
        this.UserRoleId = userRoleId;
        this.SchoolId = schoolId;
        this.DeptInsId = deptInsId;
    }

    @Override
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this, StudentAbsenceFilterParam.class);
    }
}
