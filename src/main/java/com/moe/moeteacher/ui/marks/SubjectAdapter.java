/*
 * Lists subjects from the absence filter reply in a marks spinner, naming each by its SubjectName.
 * It reuses the attendance package's NameAdapter for both spinner views.
 */
package com.moe.moeteacher.ui.marks;

import android.content.Context;

import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;
import com.moe.moeteacher.ui.attendance.NameAdapter;

import java.util.ArrayList;

public class SubjectAdapter extends NameAdapter<StudentAbsenceFilterReply.Subject> {

    public SubjectAdapter(Context context, ArrayList<StudentAbsenceFilterReply.Subject> items) {
        super(context, items);
    }

    @Override
    protected String getName(StudentAbsenceFilterReply.Subject item) {
        return item.SubjectName;
    }
}
