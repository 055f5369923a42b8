/*
 * Shows the social messages layout and then calls initSlidingMenu, which comes from the base
 * activity, once the content view is set.
 */
package com.moe.moeteacher.social.messages;

import android.os.Bundle;

import com.moe.moeteacher.R;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

public class SocialMessagesActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_messages);
        initSlidingMenu();

    }


}
