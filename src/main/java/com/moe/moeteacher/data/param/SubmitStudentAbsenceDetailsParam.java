/*
 * Request body that submits a class's absence entries for one date: the role, school, grade and
 * class ids plus the StdsAbsDetail list taken from StudentAbsenceDetailsReply. Its toJson writes
 * only @Expose fields, and here, as in Param and BasicParam, every instance field carries that
 * annotation.
 */
package com.moe.moeteacher.data.param;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.moe.moeteacher.data.reply.StudentAbsenceDetailsReply;

import java.util.Date;
import java.util.List;

public class SubmitStudentAbsenceDetailsParam extends BasicParam {
    @Expose
    public long UserRoleId;
    @Expose
    public String SchoolId;
    @Expose
    public String ClassId;
    @Expose
    public String GradeId;
    @Expose
    public String StartDate = "";
    @Expose
    public List<StudentAbsenceDetailsReply.StdsAbsDetail> StdsAbsDetails;

    public SubmitStudentAbsenceDetailsParam(Context context, long userId, String auth,
                                            String schoolId, String gradeId, String classId, Date date,
                                            long userRoleId,
                                            List<StudentAbsenceDetailsReply.StdsAbsDetail> stdsAbsDetails) {
        super(context, userId, auth);
        this.SchoolId = schoolId;
        this.GradeId = gradeId;
        this.ClassId = classId;
        // Only StartDate is set from the date, because this body has no end date field.
        this.StartDate = getDate(date);
        this.UserRoleId = userRoleId;
        this.StdsAbsDetails = stdsAbsDetails;
    }

    @Override
    public String toJson() {
        // The @Expose filter also applies inside each StdsAbsDetail in the list, so only its
        // annotated fields are written; null fields are omitted.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this, SubmitStudentAbsenceDetailsParam.class);
    }
}
