/*
 * Lists stages from the absence filter reply in a spinner, naming each by its StageName. All view
 * handling comes from NameAdapter.
 */
package com.moe.moeteacher.ui.attendance;

import android.content.Context;

import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;

import java.util.ArrayList;

public class StageAdapter extends NameAdapter<StudentAbsenceFilterReply.Stage> {

    public StageAdapter(Context context, ArrayList<StudentAbsenceFilterReply.Stage> items) {
        super(context, items);
    }

    @Override
    protected String getName(StudentAbsenceFilterReply.Stage item) {
        return item.StageName;
    }
}
