/*
 * Checks the social messages screens reached from home's menu. The list shows each message with
 * its reply, if any, and a reply button only on unanswered rows. That button starts the reply
 * screen for a result, and handing the result back reloads the list. Tests also cover an empty or
 * refused reply, the details screen, an account with no messages, and a device with no network.
 * Reply screens are built by hand from the intent the shadow recorded, and messages from alert
 * dialogs are read through latestMessage().
 */
package com.moe.moeteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.moe.moeteacher.social.messages.SocialMessagesActivity;
import com.moe.moeteacher.social.messages.SocialMessagesFragment;
import com.moe.moeteacher.social.messages.api.SocialMessage;
import com.moe.moeteacher.social.messages.details.SocialMessageDetailsActivity;
import com.moe.moeteacher.social.reply.ReplyToSocialMessageActivity;
import com.moe.moeteacher.ui.CommandID;
import com.moe.moeteacher.ui.RolesActivity;
import com.moe.moeteacher.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SocialMessagesTest extends AppTestBase {

    @Test
    public void listThenReplyReloadsTheList() {
        SocialMessagesActivity messages = loaded(home());
        ListView list = list(messages);
        // Three messages load; row 1 already has a reply, so its reply button is GONE.
        assertEquals(3, list.getAdapter().getCount());
        View answered = row(list, 1);
        assertEquals("Reply: The test covers chapters one to three.", text(answered, android.R.id.text2));
        assertEquals(View.GONE, answered.findViewById(R.id.button_reply).getVisibility());

        View first = row(list, 0);
        assertEquals("Message: Ahmed will be late on Tuesday because of a doctor's visit.", text(first, android.R.id.text1));
        first.findViewById(R.id.button_reply).performClick();
        // The shadow only records the start, so the reply screen is built from that recorded
        // intent.
        Intent intent = shadowOf(messages).getNextStartedActivityForResult().intent;
        ReplyToSocialMessageActivity reply = Robolectric.buildActivity(ReplyToSocialMessageActivity.class, intent).setup().get();
        type(reply, R.id.edit_social_message, "Thank you, noted.");
        send(reply);
        waitFor(reply::isFinishing);
        // A successful send finishes the reply screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());

        // Handing RESULT_OK back makes the list reload; row 0 then shows the new reply and loses
        // its button, while row 2, still unanswered, keeps its button.
        shadowOf(messages).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> text(row(list, 0), android.R.id.text2).equals("Reply: Thank you, noted."));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.button_reply).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.button_reply).getVisibility());
    }

    @Test
    public void emptyReplyAndRefusedReplyKeepTheScreen() {
        SocialMessagesActivity messages = loaded(home());
        SocialMessagesFragment fragment = (SocialMessagesFragment) messages.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_social_messages);
        // 902 is already answered: the reply screen for it, as the row's button would open it
        fragment.onSendSocialMessage((SocialMessage) list(messages).getAdapter().getItem(1));
        // The fragment call started the reply screen for message 902 through the same for-result
        // path as the button.
        Intent intent = shadowOf(messages).getNextStartedActivityForResult().intent;
        ReplyToSocialMessageActivity reply = Robolectric.buildActivity(ReplyToSocialMessageActivity.class, intent).setup().get();

        // Spaces alone count as empty; the dialog is checked without any wait.
        type(reply, R.id.edit_social_message, "   ");
        send(reply);
        assertEquals(reply.getString(R.string.err_empty_reply), latestMessage());

        type(reply, R.id.edit_social_message, "Chapters one to four.");
        send(reply);
        // The refusal arrives later, so the wait is for its text, and the screen must stay open.
        waitFor(() -> reply.getString(R.string.s_err_response_19).equals(latestMessage()));
        assertFalse(reply.isFinishing());
    }

    @Test
    public void detailsShowMessageAndReply() {
        SocialMessagesActivity messages = loaded(home());
        ListView list = list(messages);
        // Clicking row 1, the answered message, opens its details with both the message and the
        // reply.
        list.performItemClick(row(list, 1), 1, 0);
        SocialMessageDetailsActivity details = next(messages, SocialMessageDetailsActivity.class);
        assertEquals("Could you send the list of topics for the mathematics test?",
                ((TextView) details.findViewById(R.id.text_message)).getText().toString());
        assertEquals("The test covers chapters one to three.",
                ((TextView) details.findViewById(R.id.text_reply)).getText().toString());
    }

    @Test
    public void noMessagesAndNoNetwork() {
        // After sign-in, the role at position 1 is chosen; for it the list loads no messages.
        RolesActivity roles = signIn();
        ((ListView) roles.findViewById(R.id.list_roles)).performItemClick(null, 1, 0);
        clickText(roles, R.string.s_ok);
        HomeActivity home = next(roles, HomeActivity.class);
        SocialMessagesActivity empty = open(home, CommandID.SOCIAL_MESSAGES, SocialMessagesActivity.class);
        ListView list = list(empty);
        // The wait ends once the list has a TextView as its empty view.
        waitFor(() -> list.getEmptyView() instanceof TextView);
        assertEquals(empty.getString(R.string.msg_no_messages), ((TextView) list.getEmptyView()).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the newly opened screen show the no-network message.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(home, CommandID.SOCIAL_MESSAGES, SocialMessagesActivity.class);
        // The string is read through the earlier screen; any context resolves the same resource.
        assertEquals(empty.getString(R.string.msg_not_network_connection), latestMessage());
    }

    private SocialMessagesActivity loaded(HomeActivity home) {
        SocialMessagesActivity messages = open(home, CommandID.SOCIAL_MESSAGES, SocialMessagesActivity.class);
        waitFor(() -> list(messages).getAdapter().getCount() > 0);
        return messages;
    }

    private static void send(ReplyToSocialMessageActivity reply) {
        // A menu item carrying the action_send id is passed to onOptionsItemSelected, which is the
        // path the toolbar send button takes.
        reply.onOptionsItemSelected(new ActionMenuItem(reply, 0, R.id.action_send, 0, 0, ""));
    }

    private static String latestMessage() {
        // Returns null while no alert dialog has been shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list_social_messages);
    }

    private static View row(ListView list, int position) {
        // The null convertView gives a fresh view, so it reflects the adapter's current data after
        // a reload.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
