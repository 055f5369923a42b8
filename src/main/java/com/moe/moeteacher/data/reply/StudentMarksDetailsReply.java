/*
 * Gson model for the marks sheet of one exam: d carries exam settings, an ExamLookUp list of Id
 * and Desc pairs, and one StdsGradeDetail per student. Each detail's sub-details hold a grade
 * value, a maximum and a stamp per exam item, and emptyReply builds a reply with no students.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StudentMarksDetailsReply {
    public StudentMarksDetailsD d;

    public static StudentMarksDetailsReply fromJson(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, StudentMarksDetailsReply.class);
    }

    /**
     * Gives a non-null d with an empty, non-null StdsGradeDetails list, so callers can iterate
     * without null checks; the other payload fields keep their defaults.
     */
    public static StudentMarksDetailsReply emptyReply() {
        StudentMarksDetailsReply reply = new StudentMarksDetailsReply();
        reply.d = new StudentMarksDetailsD();
        reply.d.StdsGradeDetails = new ArrayList<>();
        return reply;
    }

    /**
     * Static, unlike the other nested types, which lets emptyReply construct it with new and no
     * enclosing reply instance.
     */
    public static class StudentMarksDetailsD extends D {
        public List<ExamLookUp> ExamLookUp;
        public int ExamGradeType;
        public String ExamId;
        public boolean CanEdit;
        public String TermId;
        public String TotalStudentNO;
        public String ExamName;
        public List<StdsGradeDetail> StdsGradeDetails;
    }

    public class ExamLookUp {
        public String __type;
        public String Desc;
        public String Id;
    }

    public class StdsGradeDetail {
        @Expose
        @SerializedName("CanEdit")
        public boolean canEdit;
        @Expose
        @SerializedName("StudentGradeSubDetails")
        public List<StudentGradeSubDetail> studentGradeSubDetails;
        @Expose
        @SerializedName("StudentId")
        public long studentId;
        @SerializedName("StudentName")
        public String studentName;
        @Expose
        @SerializedName("StudentSerialNO")
        public String studentSerialNO;
        @SerializedName("__type")
        public String type;

        /**
         * Starts the sub-detail list empty so a detail built in code can be added to directly.
         */
        public StdsGradeDetail() {
            this.studentGradeSubDetails = new ArrayList<>();
        }
    }

    public class StudentGradeSubDetail {
        @SerializedName("GradeDescription")
        public String gradeDescription;
        @Expose
        @SerializedName("GradeValue")
        public String gradeValue;
        @Expose
        @SerializedName("MaxExamValue")
        public String maxExamValue;
        @Expose
        @SerializedName("SbjGrdTrmExamItemID")
        public long sbjGrdTrmExamItemID;
        @Expose
        @SerializedName("SbjGrdTrmExamItemName")
        public String sbjGrdTrmExamItemName;
        @Expose
        @SerializedName("Stamp")
        public String stamp;
        @SerializedName("__type")
        public String type;
    }
}
