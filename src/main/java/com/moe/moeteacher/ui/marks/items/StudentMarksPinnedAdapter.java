/*
 * Flattens the marks reply into one list of Items. Each student gives a section Item with a null
 * _mark, followed by one Item per mark, and getItemViewType tells the two apart by that null.
 * PinnedSectionListView keeps section rows pinned at the top while their rows scroll. Row holders
 * listen to their own edit text and spinner, and write entries straight into the reply's
 * StudentGradeSubDetail objects. Binding detaches the holder first, so that filling in views never
 * writes back.
 */
package com.moe.moeteacher.ui.marks.items;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.moe.moeteacher.R;
import com.moe.moeteacher.config.PinnedSection;
import com.moe.moeteacher.data.param.ParamValue;
import com.moe.moeteacher.data.reply.StudentMarksDetailsReply;
import com.moe.moeteacher.ui.marks.ExamLookupAdapter;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists each student as a pinned section row, followed by one row per exam item. A points exam
 * takes the mark in a number field, a lookup exam a choice from the reply's ExamLookUp; what the
 * teacher enters is written into the reply's StdsGradeDetails.
 */
public class StudentMarksPinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * A null _mark marks a section heading. A section and its rows share the same _student
     * reference.
     */
    private class Item {
        StudentMarksDetailsReply.StdsGradeDetail _student;
        StudentMarksDetailsReply.StudentGradeSubDetail _mark;
    }

    private class SectionViewHolder {
        TextView _tvName;
        TextView _tvSerial;
    }

    /**
     * The holder is registered as listener once, when its view is inflated. Recycling moves it to
     * another mark by swapping _mark.
     */
    private class RowViewHolder implements TextWatcher, AdapterView.OnItemSelectedListener {
        TextView _tvItemName;
        TextView _tvFullMark;
        EditText _etMark;
        Spinner _spMark;
        ExamLookupAdapter _lookupAdapter;
        // Null while the row is being bound, so that binding writes nothing back.
        StudentMarksDetailsReply.StudentGradeSubDetail _mark;
        /**
         * Index of the lookup entry shown for the bound mark, or 0 when the stored value matches
         * no entry.
         */
        int _boundPosition;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (_mark != null) {
                // Every keystroke stores the raw text, so clearing the field stores an empty
                // string, not null.
                _mark.gradeValue = s.toString();
            }
        }

        /**
         * The spinner reports its first selection on layout: a row with no stored mark takes the
         * choice it shows, a row with one keeps it until the teacher picks another.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // If the stored value matches entry 2, binding sets 2, and the layout report of 2
            // writes nothing. If the teacher then picks 3, 3 differs from 2, so entry 3's Id is
            // stored and 3 becomes bound. An empty stored value takes entry 0's Id on the first
            // report.
            if (_mark != null && (position != _boundPosition || TextUtils.isEmpty(_mark.gradeValue))) {
                _boundPosition = position;
                _mark.gradeValue = _lookupAdapter.getItem(position).Id;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private Context _context;
    private LayoutInflater _inflater;
    private StudentMarksDetailsReply _details;
    /**
     * Rebuilt on each setStudentMarksDetails call; positions index straight into it.
     */
    private List<Item> _items = new ArrayList<Item>();

    public StudentMarksPinnedAdapter(Context context, StudentMarksDetailsReply details) {
        _context = context;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setStudentMarksDetails(details);
    }

    public void setStudentMarksDetails(StudentMarksDetailsReply details) {
        _details = details;
        _items.clear();
        // Order is section, then that student's marks. A student with no marks gives a lone
        // section.
        for (StudentMarksDetailsReply.StdsGradeDetail student : details.d.StdsGradeDetails) {
            Item section = new Item();
            section._student = student;
            _items.add(section);
            for (StudentMarksDetailsReply.StudentGradeSubDetail mark : student.studentGradeSubDetails) {
                Item row = new Item();
                row._student = student;
                row._mark = mark;
                _items.add(row);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public Object getItem(int position) {
        return _items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they hold only until the next setStudentMarksDetails call.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only the two PinnedSection types, which must stay below this
        // count for ListView recycling.
        return PinnedSection.VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return _items.get(position)._mark == null ? PinnedSection.VIEW_TYPE_SECTION : PinnedSection.VIEW_TYPE_ROW;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section headings stay pinned; mark rows scroll under them.
        return viewType == PinnedSection.VIEW_TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = _items.get(position);
        if (item._mark == null) {
            return getSectionView(item, convertView, parent);
        }
        return getRowView(item, convertView, parent);
    }

    private View getSectionView(Item item, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        if (convertView == null) {
            // Background and white text are set once, when the view is inflated, since every
            // section heading looks alike. Binding then only changes the two texts.
            convertView = _inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            convertView.setBackgroundResource(R.drawable.bg_header);
            holder = new SectionViewHolder();
            holder._tvName = (TextView) convertView.findViewById(android.R.id.text1);
            holder._tvSerial = (TextView) convertView.findViewById(android.R.id.text2);
            holder._tvName.setTextColor(Color.WHITE);
            holder._tvSerial.setTextColor(Color.WHITE);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        holder._tvName.setText(item._student.studentName);
        holder._tvSerial.setText(item._student.studentSerialNO);
        return convertView;
    }

    private View getRowView(Item item, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.view_student_marks_row, parent, false);
            holder = new RowViewHolder();
            holder._tvItemName = (TextView) convertView.findViewById(R.id.text_item_name);
            holder._tvFullMark = (TextView) convertView.findViewById(R.id.text_full_mark);
            holder._etMark = (EditText) convertView.findViewById(R.id.edit_mark);
            holder._spMark = (Spinner) convertView.findViewById(R.id.spinner_mark);
            // Each holder owns its lookup adapter, which is refilled on every bind.
            holder._lookupAdapter = new ExamLookupAdapter(_context);
            holder._etMark.addTextChangedListener(holder);
            holder._spMark.setOnItemSelectedListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        StudentMarksDetailsReply.StudentGradeSubDetail mark = item._mark;
        // The mode comes from the reply-wide ExamGradeType, so every row in the list is either a
        // number field or a spinner.
        boolean lookup = _details.d.ExamGradeType == ParamValue.LOOKUP;

        // Detached before setText and setSelection, otherwise a recycled holder would write this
        // row's values into the mark it showed before.
        holder._mark = null;
        holder._tvItemName.setText(mark.sbjGrdTrmExamItemName);
        holder._tvFullMark.setText(_context.getString(R.string.s_full_mark_fmt, mark.maxExamValue));
        holder._etMark.setVisibility(lookup ? View.GONE : View.VISIBLE);
        holder._spMark.setVisibility(lookup ? View.VISIBLE : View.GONE);
        // Editing is allowed or blocked per student, so all rows under one section share it.
        holder._etMark.setEnabled(item._student.canEdit);
        holder._spMark.setEnabled(item._student.canEdit);

        if (lookup) {
            holder._lookupAdapter.setItems(_details.d.ExamLookUp);
            // Set again, not just notified, so that a recycled spinner reports its first selection too.
            holder._spMark.setAdapter(holder._lookupAdapter);
            holder._boundPosition = 0;
            // The last matching Id wins. A null stored value matches nothing and leaves position
            // 0.
            for (int i = 0; i < holder._lookupAdapter.getCount(); i++) {
                if (holder._lookupAdapter.getItem(i).Id.equals(mark.gradeValue)) {
                    holder._boundPosition = i;
                }
            }
            holder._spMark.setSelection(holder._boundPosition);
        } else {
            // This fires afterTextChanged, but _mark is still null, so nothing is written back.
            holder._etMark.setText(mark.gradeValue);
        }
        // Attached last: from here on, user edits and the spinner's later selection report go to
        // this mark.
        holder._mark = mark;

        return convertView;
    }
}
