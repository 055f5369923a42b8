/*
 * Request body for absence details, identified by user role, school, department, grade and class
 * ids and a student school number. The plain Gson in toJson writes all fields, including those
 * without @Expose, and leaves out any field passed as null.
 */
package com.moe.moeteacher.data.param;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Date;

public class StudentAbsenceDetailsParam extends BasicParam {
    public long UserRoleId;
    public String SchoolId;
    public String DepInsId;
    public String GradeId;
    public String ClassId;
    public String StudentSchoolNo = "";
    public String StartDate = "";
    public String EndDate = "";

    public StudentAbsenceDetailsParam(Context context, long userId, String auth,
                                      long userRoleId, String schoolId, String depInsId,
                                      String gradeId, String classId,
                                      String studentSchoolNo, Date date) {

        super(context, userId, auth);
        this.UserRoleId = userRoleId;
        this.SchoolId = schoolId;
        this.DepInsId = depInsId;
        this.GradeId = gradeId;
        this.ClassId = classId;
        this.StudentSchoolNo = studentSchoolNo;
        // StartDate and EndDate both receive the same getDate result for the given date, so the
        // pair names one instant.
        this.StartDate = this.EndDate = getDate(date);
    }

    @Override
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this, StudentAbsenceDetailsParam.class);
    }
}
