/*
 * Hosts the reply form for a social message and turns the action bar's send item into a call on
 * the embedded form fragment, which checks the text, posts it and closes this activity on success.
 */
package com.moe.moeteacher.social.reply;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.moe.moeteacher.R;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

public class ReplyToSocialMessageActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_to_social_message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportMenuInflater().inflate(R.menu.menu_social_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean action = true;
        switch (item.getItemId()) {
            case R.id.action_send: {

                // The fragment is found by its layout id; if it is absent or of another type, the
                // tap does nothing yet still counts as handled.
                final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_reply_to_social_message);
                if (fragment != null && fragment instanceof SocialMessageFragment)
                    ((SocialMessageFragment) fragment).send();

                break;
            }
            default:
                action = super.onOptionsItemSelected(item);
        }

        return action;
    }
}
