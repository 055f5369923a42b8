/*
 * Request body that submits marks for one exam: term, exam, grade type, education system, school,
 * stage, grade, class, subject and role ids, plus the StdsGradeDetail list from
 * StudentMarksDetailsReply. toJson writes only @Expose fields, including those inherited from
 * Param and BasicParam, and keeps nulls.
 */
package com.moe.moeteacher.data.param;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.moe.moeteacher.data.reply.StudentMarksDetailsReply;

import java.util.List;

public class SubmitStudentMarksDetailsParam extends BasicParam {

    @Expose
    public String TermId;
    @Expose
    public String ExamId;
    /**
     * As a primitive, ExamGradeType always appears in the JSON and can never be null.
     */
    @Expose
    public int ExamGradeType;
    @Expose
    public String EduSysId;
    @Expose
    public String SchoolId;
    @Expose
    public String StageId;
    @Expose
    public String GradeId;
    @Expose
    public String ClassId;
    @Expose
    public String SubjectId;
    @Expose
    public long UserRoleId;
    @Expose
    public List<StudentMarksDetailsReply.StdsGradeDetail> StdsGradeDetails;

    public SubmitStudentMarksDetailsParam(Context context, long userId, String auth,
                                          String termId, String examId, int examGradeType,
                                          String eduSysId, String schoolId, String stageId,
                                          String gradeId, String classId, String subjectId,
                                          long userRoleId,
                                          List<StudentMarksDetailsReply.StdsGradeDetail> stdsGradeDetails) {
        super(context, userId, auth);
        this.TermId = termId;
        this.ExamId = examId;
        this.ExamGradeType = examGradeType;
        this.EduSysId = eduSysId;
        this.SchoolId = schoolId;
        this.StageId = stageId;
        this.GradeId = gradeId;
        this.ClassId = classId;
        this.SubjectId = subjectId;
        this.UserRoleId = userRoleId;
        this.StdsGradeDetails = stdsGradeDetails;
    }

    @Override
    public String toJson() {
        // serializeNulls writes null fields as JSON null instead of dropping them, so a null id or
        // a null StdsGradeDetails list still appears under its key; inside each StdsGradeDetail
        // only @Expose fields are included.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        return gson.toJson(this, SubmitStudentMarksDetailsParam.class);
    }
}
