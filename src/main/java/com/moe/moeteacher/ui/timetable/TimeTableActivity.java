package com.moe.moeteacher.ui.timetable;

import android.os.Bundle;

import com.moe.moeteacher.R;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

/**
 * Hosts the timetable list fragment inside the shared sliding menu.
 */
public class TimeTableActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initSlidingMenu runs, the same order SettingsActivity uses.
		setContentView(R.layout.activity_timetable);

		initSlidingMenu();
	}
}
