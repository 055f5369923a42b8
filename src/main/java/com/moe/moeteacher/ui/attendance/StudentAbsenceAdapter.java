/*
 * Shows one group row per student, with their name and an attendance-type spinner, and one child
 * row with up to eight checkable class slots. User changes are written straight into the
 * StdsAbsDetail objects of the list passed to setStudentDetails(), so the caller's list holds the
 * edits. Each clickable view stores its student index in its tag, which lets the shared click and
 * selection listeners find the record to change. Spinner positions are zero-based, while
 * AttendanceTypeId starts at 1.
 */
package com.moe.moeteacher.ui.attendance;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.moe.moeteacher.R;
import com.moe.moeteacher.data.reply.StudentAbsenceDetailsReply;

import java.util.List;

public class StudentAbsenceAdapter extends BaseExpandableListAdapter
        implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    /**
     * Cached in the row view's tag, so a recycled row skips the findViewById lookups.
     */
    private class GroupViewHolder
    {
        TextView _tvStudentName;
        Spinner _spAttendanceType;

        GroupViewHolder(View v) {
            _tvStudentName = (TextView) v.findViewById(android.R.id.text1);
            _spAttendanceType = (Spinner) v.findViewById(R.id.spinner_attendance_type_lookup);
        }
    }

    private class ChildViewHolder
    {
        /**
         * Eight slots, one for each of the text_1 to text_8 views in the child layout. onClick
         * maps those same ids back to indexes 0 to 7.
         */
        CheckedTextView[] _tvText = new CheckedTextView[8];

        ChildViewHolder(View v) {
            _tvText[0] = (CheckedTextView) v.findViewById(R.id.text_1);
            _tvText[1] = (CheckedTextView) v.findViewById(R.id.text_2);
            _tvText[2] = (CheckedTextView) v.findViewById(R.id.text_3);
            _tvText[3] = (CheckedTextView) v.findViewById(R.id.text_4);
            _tvText[4] = (CheckedTextView) v.findViewById(R.id.text_5);
            _tvText[5] = (CheckedTextView) v.findViewById(R.id.text_6);
            _tvText[6] = (CheckedTextView) v.findViewById(R.id.text_7);
            _tvText[7] = (CheckedTextView) v.findViewById(R.id.text_8);
        }
    }

    private LayoutInflater _inflater;
    private List<StudentAbsenceDetailsReply.StdsAbsDetail> _details;

    public StudentAbsenceAdapter(Context context)
    {
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child rows are drawn from the group's record in getChildView(), so no child object is
        // returned.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.view_student_absence_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ChildViewHolder) convertView.getTag();

        // Before setStudentDetails() is called, the child view is returned without being filled.
        if(null != _details) {
            StudentAbsenceDetailsReply.StdsAbsDetail detail = _details.get(groupPosition);
            // Only the first size() slots are set up here; the rest are hidden, as a recycled view
            // may show them for a student with more classes.
            for(int i = 0; i < detail.AbsenceClasses.size(); ++i) {

                // Editing is allowed per student. A disabled slot takes no clicks, so its
                // IsSelected flag stays as loaded.
                holder._tvText[i].setEnabled(detail.CanEdit);
                holder._tvText[i].setVisibility(View.VISIBLE);
                // switchCheck() reads this tag as the student index.
                holder._tvText[i].setTag(groupPosition);
                holder._tvText[i].setOnClickListener(this);
                // Labels are 1-based, so slot 0 reads as class 1.
                holder._tvText[i].setText(parent.getContext().getString(R.string.s_class_fmt, i + 1));
                holder._tvText[i].setChecked(detail.AbsenceClasses.get(i).IsSelected);
            }
            for(int i = detail.AbsenceClasses.size(); i < holder._tvText.length; ++i)
                holder._tvText[i].setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each student has exactly one child row, and that row holds all of the student's class
        // slots.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _details.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Before any data is set there are no groups, so the list shows nothing and getGroupView()
        // is not asked for a row.
        return null != _details ? _details.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.view_student_absence_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (GroupViewHolder) convertView.getTag();

        // Not null-guarded. It relies on getGroupCount() being 0 while _details is null.
        StudentAbsenceDetailsReply.StdsAbsDetail detail = _details.get(groupPosition);

        holder._tvStudentName.setText(detail.StudentName);
        if(detail.CanEdit)
            holder._tvStudentName.setTextColor(Color.BLACK);
        else
            holder._tvStudentName.setTextColor(Color.DKGRAY);

        holder._spAttendanceType.setEnabled(detail.CanEdit);
        holder._spAttendanceType.setTag(groupPosition);
        holder._spAttendanceType.setOnItemSelectedListener(this);
        // AttendanceTypeId starts at 1 and spinner positions start at 0, so type 1 maps to
        // position 0. onItemSelected() reverses this by adding 1.
        holder._spAttendanceType.setSelection(detail.AttendanceTypeId - 1);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps the given list itself, not a copy, so edits land in the caller's records. The caller
     * must call notifyDataSetChanged() afterwards.
     */
    public void setStudentDetails(List<StudentAbsenceDetailsReply.StdsAbsDetail> details) {
        _details = details;
    }

    @Override
    public void onClick(final View v) {
        // Maps the clicked view's id to its slot index. An unknown id falls back to 0.
        int classIndex = 0;
        switch(v.getId()) {
            case R.id.text_1:
                classIndex = 0;
                break;
            case R.id.text_2:
                classIndex = 1;
                break;
            case R.id.text_3:
                classIndex = 2;
                break;
            case R.id.text_4:
                classIndex = 3;
                break;
            case R.id.text_5:
                classIndex = 4;
                break;
            case R.id.text_6:
                classIndex = 5;
                break;
            case R.id.text_7:
                classIndex = 6;
                break;
            case R.id.text_8:
                classIndex = 7;
                break;
        }

        switchCheck(v, classIndex);
    }

    private void switchCheck(View v, int classIndex)
    {
        CheckedTextView tv = (CheckedTextView)v;
        // If no data has been set, the view's own state is simply toggled.
        boolean checked = !tv.isChecked();
        int studentIndex = (Integer)v.getTag();

        // The stored selection, when present, decides the new state
        if(null != _details) {
            // The stored flag decides the new state, so the record and the view cannot drift
            // apart. For example, stored false becomes true and the box is shown checked.
            checked = !_details.get(studentIndex).AbsenceClasses.get(classIndex).IsSelected;
            _details.get(studentIndex).AbsenceClasses.get(classIndex).IsSelected = checked;
        }

        tv.setChecked(checked);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the group position set in getGroupView(). Position 2 stores type 3.
        int studentIndex = (Integer)parent.getTag();
        _details.get(studentIndex).AttendanceTypeId = position + 1;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
