/*
 * Shows a social message and its reply as read-only text under a fixed title. Both strings come
 * from the launching intent under the EXTRA_MESSAGE and EXTRA_REPLY keys, so the caller must put
 * them there before starting this screen.
 */
package com.moe.moeteacher.social.messages.details;

import android.os.Bundle;
import android.widget.TextView;

import com.moe.moeteacher.R;
import com.moe.moeteacher.config.Extra;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

public class SocialMessageDetailsActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_message_details);

        final TextView tvTitle = (TextView) findViewById(R.id.text1);
        final TextView tvMessage = (TextView) findViewById(R.id.text_message);
        final TextView tvReply = (TextView) findViewById(R.id.text_reply);

        tvTitle.setText(R.string.title_activity_social_message);

        // An absent extra gives null, which leaves the text view empty.
        tvMessage.setText(getIntent().getStringExtra(Extra.EXTRA_MESSAGE));
        tvReply.setText(getIntent().getStringExtra(Extra.EXTRA_REPLY));
    }
}
