/*
 * Lists exams from the absence filter reply in a marks spinner, naming each by its ExamName. It
 * reuses the attendance package's NameAdapter for both spinner views.
 */
package com.moe.moeteacher.ui.marks;

import android.content.Context;

import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;
import com.moe.moeteacher.ui.attendance.NameAdapter;

import java.util.ArrayList;

public class ExamAdapter extends NameAdapter<StudentAbsenceFilterReply.Exam> {

    public ExamAdapter(Context context, ArrayList<StudentAbsenceFilterReply.Exam> items) {
        super(context, items);
    }

    @Override
    protected String getName(StudentAbsenceFilterReply.Exam item) {
        return item.ExamName;
    }
}
