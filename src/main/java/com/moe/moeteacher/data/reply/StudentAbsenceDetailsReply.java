/*
 * Gson model for absence details: d lists one entry per student, each with AbsenceClasses
 * selection flags by class number, and canEdit reports whether any entry is editable.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.util.List;

public class StudentAbsenceDetailsReply {
    public StudentAbsenceDetailsD d;

    public static StudentAbsenceDetailsReply fromJson(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, StudentAbsenceDetailsReply.class);
    }

    /**
     * Returns true as soon as one entry has CanEdit set; a missing payload, a missing list or an
     * empty list gives false.
     */
    public boolean canEdit() {
        if (d == null || d.StdsAbsDetails == null) {
            return false;
        }

        for (StdsAbsDetail absenceDetail : d.StdsAbsDetails) {
            if (absenceDetail.CanEdit) {
                return true;
            }
        }

        return false;
    }

    public class StudentAbsenceDetailsD extends D {
        public List<StdsAbsDetail> StdsAbsDetails;
        public int TotalStudentNo;
    }

    public class StdsAbsDetail {
        @Expose
        public List<AbsenceClass> AbsenceClasses;
        @Expose
        public int AttendanceTypeId;
        @Expose
        public boolean CanEdit;
        @Expose
        public int StudentId;
        public String StudentName;
        public String __type;
    }

    public class AbsenceClass {
        @Expose
        public boolean IsSelected;
        @Expose
        public int ClassNo;
        public String __type;
    }
}
