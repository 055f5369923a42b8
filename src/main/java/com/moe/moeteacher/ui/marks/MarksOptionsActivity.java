/*
 * Shows the marks options layout, then calls the base class to set up its sliding menu.
 */
package com.moe.moeteacher.ui.marks;

import android.os.Bundle;

import com.moe.moeteacher.R;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

public class MarksOptionsActivity extends BaseFragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_options);
        
		initSlidingMenu();
    }
}
