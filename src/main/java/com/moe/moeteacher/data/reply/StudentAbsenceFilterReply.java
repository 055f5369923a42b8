/*
 * Gson model for a nested filter tree: education systems hold stages, stages hold grades, grades
 * hold classes and terms, terms hold subjects, and subjects hold classes and exams. EduSystem and
 * Grade implement Comparable so lists of them can be sorted, by name and by ID respectively.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;

import java.util.List;

public class StudentAbsenceFilterReply {
    public StudentAbsenceFilterReply.StudentAbsenceFilterD d;

    public static StudentAbsenceFilterReply fromJson(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, StudentAbsenceFilterReply.class);
    }

    public class StudentAbsenceFilterD extends D {
        public List<StudentAbsenceFilterReply.EduSystem> EduSystems;
    }

    public class EduSystem implements Comparable<EduSystem> {
        public String EduSystemId;
        public String EduSystemName;
        public List<StudentAbsenceFilterReply.Stage> Stages;
        public String __type;

        @Override
        public int compareTo(EduSystem another) {
            // Orders by EduSystemName with String.compareTo, which compares UTF-16 code units and
            // is case-sensitive; a null name on either side throws NullPointerException.
            return EduSystemName.compareTo(another.EduSystemName);
        }
    }

    public class Stage {
        public String EduSystemId;
        public List<StudentAbsenceFilterReply.Grade> Grades;
        public String StageId;
        public String StageName;
        public String __type;
    }

    public class Grade implements Comparable<Grade> {
        public List<StudentAbsenceFilterReply.ClassRoom> Classes;
        public String GradeId;
        public String GradeName;
        public String StageId;
        public List<StudentAbsenceFilterReply.Term> Terms;
        public String __type;

        @Override
        public int compareTo(Grade another) {
            // Orders by GradeId as text, not as a number, so "10" sorts before "9".
            return GradeId.compareTo(another.GradeId);
        }
    }

    public class Term {
        public String GradeId;
        public List<StudentAbsenceFilterReply.Subject> Subjects;
        public String TermId;
        public String TermName;
        public String __type;
    }

    public class Subject {
        public List<StudentAbsenceFilterReply.ClassRoom> Classes;
        public List<StudentAbsenceFilterReply.Exam> Exams;
        public String SubjectId;
        public String SubjectName;
        public String TermId;
        public String __type;
    }

    public class Exam {
        /**
         * Declared as Object, so Gson fills it with whatever JSON value arrives, such as a Double
         * for a number or a map for an object.
         */
        public Object ExamGradeType;
        public String ExamId;
        public String ExamName;
        public String SubjectId;
        public String __type;
    }

    public class ClassRoom {
        /**
         * Kept as a String, unlike the boolean CanEdit fields in the other replies.
         */
        public String CanEdit;
        public String ClassId;
        public String ClassName;
        public String GradeId;
        public String __type;
    }
}
