/*
 * Request body for students' marks, narrowed by term, exam, stage and subject as well as role,
 * school, department, grade and class ids and a student number. toJson uses a plain Gson, so all
 * fields are written and nulls are dropped.
 */
package com.moe.moeteacher.data.param;

import android.content.Context;

import com.google.gson.Gson;

public class StudentMarksDetailsParam extends BasicParam {
    public String TermId;
    public String ExamId;
    public String StageId;
    public String SubjectId;

    public long UserRoleId;
    public String SchoolId;
    public String GradeId;
    public String ClassId;
    public String StudentSchoolNo;
    /**
     * The constructor never sets StartDate or EndDate, so both are serialized as empty strings.
     */
    public String StartDate = "";
    public String EndDate = "";
    public String DepInsId;

    public StudentMarksDetailsParam(
            Context context, long userId, String auth,
            long userRoleId, String schoolId,
            String depInsId,
            String gradeId, String classId,
            String studentSchoolNo, String termId,
            String examId, String stageId, String subjectId) {

        super(context, userId, auth);
        this.UserRoleId = userRoleId;
        this.SchoolId = schoolId;
        this.DepInsId = depInsId;

        this.GradeId = gradeId;
        this.ClassId = classId;
        this.StudentSchoolNo = studentSchoolNo;
        this.TermId = termId;
        this.ExamId = examId;
        this.StageId = stageId;
        this.SubjectId = subjectId;
    }

    @Override
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this, StudentMarksDetailsParam.class);
    }
}
