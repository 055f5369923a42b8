package com.moe.moeteacher.ui.settings;

import android.os.Bundle;

import com.moe.moeteacher.R;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

/**
 * Hosts the settings fragment inside the shared sliding menu.
 */
public class SettingsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initSlidingMenu runs, the same order TimeTableActivity uses.
        setContentView(R.layout.activity_settings);

        initSlidingMenu();
    }
}
