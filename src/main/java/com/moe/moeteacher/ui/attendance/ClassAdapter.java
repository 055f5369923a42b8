/*
 * Lists class rooms from the absence filter reply in a spinner, naming each by its ClassName. All
 * view handling comes from NameAdapter.
 */
package com.moe.moeteacher.ui.attendance;

import android.content.Context;

import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;

import java.util.ArrayList;

public class ClassAdapter extends NameAdapter<StudentAbsenceFilterReply.ClassRoom> {

    public ClassAdapter(Context context, ArrayList<StudentAbsenceFilterReply.ClassRoom> items) {
        super(context, items);
    }

    @Override
    protected String getName(StudentAbsenceFilterReply.ClassRoom item) {
        return item.ClassName;
    }
}
