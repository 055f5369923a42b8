/*
 * Lists grades from the absence filter reply in a spinner, naming each by its GradeName. All view
 * handling comes from NameAdapter.
 */
package com.moe.moeteacher.ui.attendance;

import android.content.Context;

import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;

import java.util.ArrayList;

public class GradeAdapter extends NameAdapter<StudentAbsenceFilterReply.Grade> {

    public GradeAdapter(Context context, ArrayList<StudentAbsenceFilterReply.Grade> items) {
        super(context, items);
    }

    @Override
    protected String getName(StudentAbsenceFilterReply.Grade item) {
        return item.GradeName;
    }
}
