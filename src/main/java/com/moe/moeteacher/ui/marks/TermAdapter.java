/*
 * Lists terms from the absence filter reply in a marks spinner, naming each by its TermName. It
 * reuses the attendance package's NameAdapter for both spinner views.
 */
package com.moe.moeteacher.ui.marks;

import android.content.Context;

import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;
import com.moe.moeteacher.ui.attendance.NameAdapter;

import java.util.ArrayList;

public class TermAdapter extends NameAdapter<StudentAbsenceFilterReply.Term> {

    public TermAdapter(Context context, ArrayList<StudentAbsenceFilterReply.Term> items) {
        super(context, items);
    }

    @Override
    protected String getName(StudentAbsenceFilterReply.Term item) {
        return item.TermName;
    }
}
