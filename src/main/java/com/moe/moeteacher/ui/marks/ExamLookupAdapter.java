/*
 * Supplies exam lookup entries to a spinner and shows each entry's Desc text both in the closed
 * spinner and in its drop-down list. The entries live in a list handed over by setItems rather
 * than in the base adapter's own storage, so getCount and getItem read that list. Both view
 * methods reuse inflated rows through a holder kept in the row's tag.
 */
package com.moe.moeteacher.ui.marks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.moe.moeteacher.data.reply.StudentMarksDetailsReply;

import java.util.List;

public class ExamLookupAdapter extends ArrayAdapter<StudentMarksDetailsReply.ExamLookUp> {
	/**
	 * Inflates the platform row layouts for both view methods; obtained once from the context
	 * given to the constructor.
	 */
	private LayoutInflater _inflater; 
	/**
	 * Backing list for getCount and getItem; it is null until setItems runs, and getCount reports
	 * that as zero entries.
	 */
	private List<StudentMarksDetailsReply.ExamLookUp> _grades; 

    private class ViewHolder {
    	TextView _tvText1;
    }

    private class DropDownViewHolder {
    	CheckedTextView _tvText1;
    }
    
    public ExamLookupAdapter(Context context) {
        // The base adapter's own list stays empty, because getCount and getItem are overridden to
        // read _grades instead.
        super(context, android.R.layout.simple_spinner_item);
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
    	return _grades != null ? _grades.size() : 0;
    }

    /**
     * Has no null or range check, so position must lie below getCount.
     */
    public StudentMarksDetailsReply.ExamLookUp getItem(int position) {
        return _grades.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new row gets the single-line spinner layout and its holder stored as the tag; a
        // recycled row hands its holder back from the tag, so the text view lookup happens once
        // per row.
        if (convertView == null) {
            convertView = _inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            holder._tvText1 = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudentMarksDetailsReply.ExamLookUp grade = getItem(position);
        holder._tvText1.setText(grade.Desc);
        return convertView;
    }

    /**
     * Same reuse scheme as getView, but with the drop-down row layout, whose text1 view is a
     * CheckedTextView.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder = new DropDownViewHolder();
        if (convertView == null) {
            convertView = _inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            holder._tvText1 = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }
        StudentMarksDetailsReply.ExamLookUp grade = getItem(position);
        holder._tvText1.setText(grade.Desc);
        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it are seen by getCount and
     * getItem.
     */
    public void setItems(List<StudentMarksDetailsReply.ExamLookUp> grades) {
    	_grades = grades;
    }
}
