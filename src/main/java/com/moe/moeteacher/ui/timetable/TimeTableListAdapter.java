/*
 * Flattens a list of weekly days, each holding its daily classes, into one sticky-header list
 * where each row is a class and each header is that day's name. setItems must run before anything
 * shows: it sorts the days and their classes in place and builds the lookup tables that getCount,
 * getHeaderId and the SectionIndexer methods read. getView and getHeaderView then map each flat
 * position back to its class and its day.
 */
package com.moe.moeteacher.ui.timetable;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.moe.moeteacher.R;
import com.moe.moeteacher.data.reply.WeeklyClassesReply.DailyClass;
import com.moe.moeteacher.data.reply.WeeklyClassesReply.WeeklyClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeTableListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	/**
	 * Maps a DayId from 1 to 7 to its day-name string, with 1 as Saturday; getHeaderView reads the
	 * header text from here.
	 */
	private static final SparseIntArray DAYS = new SparseIntArray();
	/**
	 * Session-name strings indexed by DailyClass.SessionIndex; the static block fills nine
	 * entries, so SessionIndex is read as 0 to 8.
	 */
	private static final int[] CLASSES;
	private Context _context;
	private LayoutInflater _inflater;
	private List<WeeklyClass> _timetable;
	/**
	 * Total rows across all days; it stays zero until setItems gets a non-null list.
	 */
	private int _count = 0;
	/**
	 * Section index to the flat position of that day's first class.
	 */
	private ArrayList<Integer> _positionForSection = new ArrayList<Integer>();
	/**
	 * Flat position to the index of its day in _timetable, one entry per class.
	 */
	private ArrayList<Integer> _sectionForPosition = new ArrayList<Integer>();
	/**
	 * Section index to that day's DayId.
	 */
	private ArrayList<Integer> _sections = new ArrayList<Integer>();

	static {
		DAYS.put(1, R.string.s_saturday);
		DAYS.put(2, R.string.s_sunday);
		DAYS.put(3, R.string.s_monday);
		DAYS.put(4, R.string.s_tuesday);
		DAYS.put(5, R.string.s_wednesday);
		DAYS.put(6, R.string.s_thursday);
		DAYS.put(7, R.string.s_friday);

		CLASSES = new int[] {
			R.string.s_class_long_0,
			R.string.s_class_long_1,
			R.string.s_class_long_2,
			R.string.s_class_long_3,
			R.string.s_class_long_4,
			R.string.s_class_long_5,
			R.string.s_class_long_6,
			R.string.s_class_long_7,
			R.string.s_class_long_8,
		};
	}

	public TimeTableListAdapter(Context context) {
		super();
		this._context = context;
		this._inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _count;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the position itself; getView looks up the class on its own.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is replaced when a recycled view brings its own through the tag.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = _inflater.inflate(android.R.layout.simple_list_item_2, parent, false);

			holder._tvText1 = (TextView) convertView.findViewById(android.R.id.text1);
			holder._tvText2 = (TextView) convertView.findViewById(android.R.id.text2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, recycled views included, so each row shows the same background.
		convertView.setBackgroundResource(R.drawable.bg_transparent);

		DailyClass dc = getDailyClassAt(position);

		// dc is null only for a position past the rows built by setItems; the view then keeps
		// whatever text it last held.
		if (dc != null) {
			holder._tvText1.setGravity(Gravity.CENTER);
			holder._tvText1.setTextColor(0xff09abc8);
			holder._tvText1.setText(this._context.getString(CLASSES[dc.SessionIndex]) + "\n" + this._context.getString(R.string.s_subject_name) + ": " + dc.SubjectTitle);

			holder._tvText2.setGravity(Gravity.CENTER);
			holder._tvText2.setText(this._context.getString(R.string.s_stage_name) + ": " + dc.StageName + "\n" + this._context.getString(R.string.s_class_name) + ": " + dc.ClassNo + "\n" + this._context.getString(R.string.s_room_name) + ": " + dc.RoomSymbol);
		}

		return convertView;
	}

	/**
	 * Keeps the caller's list and sorts it in place, days first and then each day's classes, by
	 * their own ordering. Example: days with 3 and 2 classes give _count 5, _positionForSection
	 * [0, 3] and _sectionForPosition [0, 0, 0, 1, 1].
	 */
	public void setItems(List<WeeklyClass> list) {
		_timetable = list;

		_positionForSection.clear();
		_sectionForPosition.clear();
		_sections.clear();
		_count = 0;

		// A null list leaves every table empty and the count at zero.
		if (_timetable != null) {
			Collections.sort(_timetable);

			for (int i = 0; i < _timetable.size(); i++) {
				WeeklyClass wc = _timetable.get(i);
				Collections.sort(wc.DailyClasses);

				_positionForSection.add(_count);
				_sections.add(wc.DayId);

				for (int j = 0; j < wc.DailyClasses.size(); j++) {
					_sectionForPosition.add(i);
				}

				_count += wc.DailyClasses.size();
			}
		}
	}

	/**
	 * Walks the sorted days, subtracting each day's class count until the position falls inside
	 * one. With day sizes 3 and 2, position 4 is not below 3, becomes 1, which is below 2, giving
	 * the second class of the second day.
	 */
	private DailyClass getDailyClassAt(int position) {
		if (_timetable != null) {
			for (int i = 0; i < _timetable.size(); i++) {
				WeeklyClass wc = _timetable.get(i);
				if (position < wc.DailyClasses.size()) {
					return wc.DailyClasses.get(position);
				}
				position -= wc.DailyClasses.size();
			}
		}
		return null;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = _inflater.inflate(android.R.layout.simple_list_item_1, parent, false);

			holder._tvText1 = (TextView) convertView.findViewById(android.R.id.text1);
			holder._tvText2 = (TextView) convertView.findViewById(android.R.id.text2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setBackgroundResource(R.drawable.bg_table_side);

		// The day comes from the per-position section table, so the header matches the rows it
		// stands over.
		WeeklyClass wc = _timetable.get(_sectionForPosition.get(position));

		holder._tvText1.setTextColor(Color.WHITE);
		holder._tvText1.setText(DAYS.get(wc.DayId));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Returning the DayId instead of the section index gives every row of one day the same
		// header id, so they group under a single sticky header.
		return _sections.get(_sectionForPosition.get(position));
	}

	@Override
	public Object[] getSections() {
		return _sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// A section past the end is clamped to the last day.
		return _positionForSection.get(Math.min(section, _positionForSection.size() - 1));
	}

	@Override
	public int getSectionForPosition(int position) {
		return _sectionForPosition.get(position);
	}

	private class ViewHolder {
		TextView _tvText1;
		TextView _tvText2;
	}
}
