/*
 * Shows the about screen by inflating its layout and then setting up the sliding menu from the
 * base activity.
 */
package com.moe.moeteacher.ui.about;

import android.os.Bundle;

import com.moe.moeteacher.R;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

public class AboutActivity extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initSlidingMenu();
    }
}
