/*
 * Lists education systems from the absence filter reply in a spinner, naming each by its
 * EduSystemName. All view handling comes from NameAdapter.
 */
package com.moe.moeteacher.ui.attendance;

import android.content.Context;

import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;

import java.util.ArrayList;

public class EduSystemAdapter extends NameAdapter<StudentAbsenceFilterReply.EduSystem> {

    public EduSystemAdapter(Context context, ArrayList<StudentAbsenceFilterReply.EduSystem> items) {
        super(context, items);
    }

    @Override
    protected String getName(StudentAbsenceFilterReply.EduSystem item) {
        return item.EduSystemName;
    }
}
