/*
 * Checks the home screen and the screens reached from its menu. On a phone, the first start shows
 * a help overlay, then the page header, its picture-and-text layout, and a side menu that the home
 * button shows and hides. On a large screen, menu picks swap the detail fragment beside the menu,
 * and the tests also cover timetable grouping by day, a language switch that survives a restart,
 * and logout. waitForHomePage is used wherever the header must be loaded before it is read, and
 * menu() fetches the menu fragment from the support fragment manager.
 */
package com.moe.moeteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.moe.moeteacher.ui.CommandID;
import com.moe.moeteacher.ui.LoginActivity;
import com.moe.moeteacher.ui.RolesActivity;
import com.moe.moeteacher.ui.home.HomeActivity;
import com.moe.moeteacher.ui.home.HomeFragment;
import com.moe.moeteacher.ui.settings.SettingsActivity;
import com.moe.moeteacher.ui.timetable.TimeTableActivity;
import com.moe.moeteacher.ui.timetable.TimeTableListAdapter;
import com.moe.moeteacher.ui.timetable.TimeTableListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomeTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListFragment menu(HomeActivity home) {
        return (ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.item_list);
    }

    private static void waitForHomePage(HomeActivity home) {
        // A non-empty header is taken as the sign that the page content has arrived.
        waitFor(() -> ((TextView) home.findViewById(R.id.text_header)).length() > 0);
    }

    @Test
    public void phoneHomeShowsPageMenuAndHelpOnce() {
        HomeActivity home = home();
        // After the first start, the latest dialog is the help overlay, and clicking its layout
        // dismisses it.
        Dialog help = ShadowDialog.getLatestDialog();
        assertNotNull(help.findViewById(R.id.overlayLayout));
        help.findViewById(R.id.overlayLayout).performClick();
        assertFalse(help.isShowing());

        waitForHomePage(home);
        assertEquals("Welcome to the teacher portal", text(home.findViewById(android.R.id.content), R.id.text_header));
        // LEFT_TOP: the picture above the description, on the left.
        LinearLayout content = (LinearLayout) home.findViewById(R.id.layout_content);
        assertEquals(LinearLayout.VERTICAL, content.getOrientation());
        // Child 0 is the picture and child 1 the description.
        assertTrue(content.getChildAt(0) instanceof ImageView);
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        // Idling runs the pending layout pass; before it, the description's width can still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getChildAt(1).getWidth() > 0);

        ListAdapter rows = menu(home).getListAdapter();
        int[] titles = {R.string.s_home, R.string.s_timetable, R.string.s_attendance, R.string.s_marks,
                R.string.title_activity_social_message, R.string.s_roles, R.string.s_settings, R.string.s_about, R.string.s_logout};
        // The row count must equal the number of CommandID constants, while the loop compares each
        // title with the row at the same index.
        assertEquals(CommandID.values().length, rows.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(home.getString(titles[i]), rows.getItem(i));
        }

        View menuView = menu(home).getView();
        // On a phone the menu starts hidden, and each home-button selection flips it, so two
        // presses bring it back to hidden.
        assertFalse(menuView.isShown());
        home.onOptionsItemSelected(new ActionMenuItem(home, 0, android.R.id.home, 0, 0, ""));
        assertTrue(menuView.isShown());
        home.onOptionsItemSelected(new ActionMenuItem(home, 0, android.R.id.home, 0, 0, ""));
        assertFalse(menuView.isShown());

        // Resetting clears the recorded dialogs, so the loop below sees only those shown during
        // the second start, and the overlay must not appear again.
        ShadowDialog.reset();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForHomePage(again);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.overlayLayout));
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletSwapsScreensBesideTheMenu() {
        HomeActivity home = home();
        Fragment detail = home.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        assertTrue(detail instanceof HomeFragment);
        waitForHomePage(home);

        // The click position is the command's ordinal, so the menu rows follow CommandID order;
        // timetable replaces the detail fragment in place.
        menu(home).getListView().performItemClick(null, CommandID.TIME_TABLE.ordinal(), 0);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof TimeTableListFragment);

        // Roles is not swapped into the pane; it starts its own activity, which the shadow records
        // instead of launching.
        menu(home).getListView().performItemClick(null, CommandID.ROLES.ordinal(), 0);
        assertEquals(RolesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timetableShowsTheWeekByDay() {
        TimeTableActivity timetable = open(home(), CommandID.TIME_TABLE, TimeTableActivity.class);
        StickyListHeadersListView list = (StickyListHeadersListView) timetable.findViewById(R.id.list_timetable);
        waitFor(() -> list.getCount() == 5);

        TimeTableListAdapter adapter = (TimeTableListAdapter) list.getAdapter();
        // Days in DayId order, each day's classes in SessionIndex order.
        assertEquals(timetable.getString(R.string.s_sunday), text(adapter.getHeaderView(0, null, list), android.R.id.text1));
        // Rows 0 and 1 share a header id, so they form the Sunday group, and row 2 opens the
        // Tuesday group.
        assertEquals(timetable.getString(R.string.s_tuesday), text(adapter.getHeaderView(2, null, list), android.R.id.text1));
        View first = adapter.getView(0, null, list);
        // The first row's title starts with the s_class_long_2 label, and its second line names
        // class 7/1.
        assertTrue(text(first, android.R.id.text1).startsWith(timetable.getString(R.string.s_class_long_2)));
        assertTrue(text(first, android.R.id.text2).contains("7/1"));
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
    }

    @Test
    public void languageSwitchesAndHolds() {
        SettingsActivity settings = open(home(), CommandID.SETTINGS, SettingsActivity.class);
        settings.findViewById(R.id.button_language).performClick();
        // s_language_other names the language the button would switch to, so "en" shows the app is
        // now in Arabic.
        assertEquals("en", settings.getString(R.string.s_language_other));

        // The home page now comes in Arabic: LangId 1 is sent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForHomePage(home);
        assertEquals("مرحبا بك في بوابة المعلم", text(home.findViewById(android.R.id.content), R.id.text_header));

        // The next start, on a phone in English: the saved choice applies again.
        Locale.setDefault(Locale.ENGLISH);
        RuntimeEnvironment.setQualifiers("en");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("en", login.getString(R.string.s_language_other));

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A second press switches back, and the other language becomes "ar".
        settings.findViewById(R.id.button_language).performClick();
        assertEquals("ar", settings.getString(R.string.s_language_other));
    }

    @Test
    public void logoutForgetsThePassword() {
        // rememberMe is set before home() signs in, so the credentials are saved; logout must then
        // keep the user name, empty the password and start no further screen.
        rememberMe = true;
        LoginActivity login = open(home(), CommandID.LOGOUT, LoginActivity.class);
        assertFalse(login.isFinishing());
        assertEquals("teacher", ((EditText) login.findViewById(R.id.edit_user)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.edit_pass)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
