package com.moe.moeteacher.ui.attendance;

import android.os.Bundle;

import com.moe.moeteacher.R;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

/**
 * Host for the absence filter fragment, with the shared sliding menu.
 */
public class AbsenceOptionsActivity extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absence_options);

        initSlidingMenu();
    }
}
