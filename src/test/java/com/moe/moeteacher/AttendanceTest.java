/*
 * Drives the attendance screens under Robolectric. The options screen is opened from home, and a
 * system, a class, a day and an optional student number are chosen on it. Done then opens the
 * details list, whose group rows each carry an attendance-type spinner and whose first child
 * carries check toggles. Tests submit absences and reopen the details to read the saved state,
 * check that a refused submit keeps the edits, filter by student number, and check that leaving a
 * screen mid-load closes its progress dialog. Every row helper builds a fresh view from the list
 * adapter and finds a child view inside it.
 */
package com.moe.moeteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.moe.moeteacher.ui.CommandID;
import com.moe.moeteacher.ui.RolesActivity;
import com.moe.moeteacher.ui.attendance.AbsenceDetailsActivity;
import com.moe.moeteacher.ui.attendance.AbsenceOptionsActivity;
import com.moe.moeteacher.ui.home.HomeActivity;
import com.moe.moeteacher.ui.marks.MarksOptionsActivity;
import com.moe.moeteacher.ui.timetable.TimeTableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AttendanceTest extends AppTestBase {

    @Test
    public void marksClassAndReadsItBack() {
        AbsenceOptionsActivity options = options("Basic Education", "7/1", 12, "");
        // label reads position 0 from the adapter, not the selected item, so this checks the order
        // of the systems list rather than the choice just made.
        assertEquals("Basic Education", label(spinner(options, R.id.edu_system_name), 0));
        AbsenceDetailsActivity details = details(options);
        ExpandableListView list = (ExpandableListView) details.findViewById(R.id.list_students);
        // Three students load for class 7/1, and group 1 is Fatma Said, the student marked below.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Fatma Said", ((TextView) group(list, 1).findViewById(android.R.id.text1)).getText().toString());
        // Done is enabled once rows exist; compare the unknown-number case, where it stays
        // disabled.
        assertTrue(details.findViewById(R.id.button_done).isEnabled());
        mark(list, 1);

        details.findViewById(R.id.button_done).performClick();
        waitFor(details::isFinishing);
        assertTrue(toast(R.string.s_submit_absence_details_success));

        // A second details screen is opened from the same options screen, so the state read below
        // comes back from the server and not from the edited rows.
        list = (ExpandableListView) details(options).findViewById(R.id.list_students);
        // Student 1 was marked, so it reads type position 1 with the third toggle checked; student
        // 0 was never marked and stays at position 0, unchecked.
        assertEquals(1, typeOf(list, 1).getSelectedItemPosition());
        assertTrue(toggle(list, 1, R.id.text_3).isChecked());
        assertEquals(0, typeOf(list, 0).getSelectedItemPosition());
        assertFalse(toggle(list, 0, R.id.text_3).isChecked());
    }

    @Test
    public void weekendIsRefusedAndEditsStay() {
        // 15 March 2024 falls on a Friday, the day this test expects the server to refuse.
        AbsenceOptionsActivity options = options("Post-Basic Education", "11/1", 15, "");
        AbsenceDetailsActivity details = details(options);
        ExpandableListView list = (ExpandableListView) details.findViewById(R.id.list_students);
        assertEquals("Huda Rashid", ((TextView) group(list, 0).findViewById(android.R.id.text1)).getText().toString());
        mark(list, 0);

        details.findViewById(R.id.button_done).performClick();
        // The wait is on the refusal toast, not on finishing, because the screen has to stay open
        // after the refusal.
        waitFor(() -> toast(R.string.s_err_response_16));
        assertFalse(details.isFinishing());
        // These reads still use the list from before the refusal, so they show that a failed
        // submit keeps the local marks.
        assertEquals(1, typeOf(list, 0).getSelectedItemPosition());
        assertTrue(toggle(list, 0, R.id.text_3).isChecked());
    }

    @Test
    public void studentNumberShowsOnlyThatStudent() {
        // Student number 10002 narrows the list to a single group, Fatma Said.
        AbsenceOptionsActivity options = options("Basic Education", "7/1", 12, "10002");
        ExpandableListView list = (ExpandableListView) details(options).findViewById(R.id.list_students);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Fatma Said", ((TextView) group(list, 0).findViewById(android.R.id.text1)).getText().toString());

        // The same options screen is reused with an unknown number, 99999.
        type(options, R.id.edit_value, "99999");
        options.findViewById(R.id.button_done).performClick();
        // details() is not used here, because it waits for a non-empty group count that never
        // comes for an unknown student.
        AbsenceDetailsActivity unknown = next(options, AbsenceDetailsActivity.class);
        waitFor(() -> toast(R.string.s_err_response_18));
        assertEquals(0, ((ExpandableListView) unknown.findViewById(R.id.list_students)).getExpandableListAdapter().getGroupCount());
        assertFalse(unknown.findViewById(R.id.button_done).isEnabled());
    }

    @Test
    public void screensLeftWhileLoadingCloseTheirProgress() {
        options("Basic Education", "7/1", 12, "").findViewById(R.id.button_done).performClick();
        // Each load is held back while its screen is left; it ends later, with the portal gone.
        List<Runnable> held = new ArrayList<>();
        // With this executor, AsyncTask work is only added to held and does not run, so each
        // screen's load stays pending while that screen is torn down.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        for (Class<? extends Activity> screen : List.of(AbsenceDetailsActivity.class, AbsenceOptionsActivity.class,
                MarksOptionsActivity.class, TimeTableActivity.class, HomeActivity.class, RolesActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // The latest dialog right after setup is taken as that screen's progress dialog. The
            // assertion message is the screen's simple name, so a failure names the screen whose
            // dialog stayed open.
            Dialog progress = ShadowDialog.getLatestDialog();
            controller.pause().stop().destroy();
            assertFalse(screen.getSimpleName(), progress.isShowing());
        }
        // The portal is stopped before the held work runs, so each load ends in a failed request
        // after its screen is already destroyed.
        portal.stop();
        held.forEach(Runnable::run);
        // Idling the main looper delivers the held tasks' results, so their completion code runs
        // against the destroyed screens inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options screen from home, with a system, its first class of that name, a day of March 2024 and a number. */
    private AbsenceOptionsActivity options(String system, String clss, int day, String number) {
        // updateDate takes a zero-based month, so the 2 passed below means March, and day 12 gives
        // 12 March 2024.
        AbsenceOptionsActivity options = open(home(), CommandID.ATTENDANCE, AbsenceOptionsActivity.class);
        // The class spinner is filled only after loading, and choose() fails on an empty spinner,
        // so the wait comes first.
        waitFor(() -> spinner(options, R.id.class_name).getCount() > 0);
        choose(spinner(options, R.id.edu_system_name), system);
        choose(spinner(options, R.id.class_name), clss);
        ((DatePicker) options.findViewById(R.id.date_value)).updateDate(2024, 2, day);
        type(options, R.id.edit_value, number);
        return options;
    }

    private static AbsenceDetailsActivity details(AbsenceOptionsActivity options) {
        options.findViewById(R.id.button_done).performClick();
        AbsenceDetailsActivity details = next(options, AbsenceDetailsActivity.class);
        // The wait is for at least one group, so this helper only suits inputs that return
        // students.
        waitFor(() -> ((ExpandableListView) details.findViewById(R.id.list_students)).getExpandableListAdapter().getGroupCount() > 0);
        return details;
    }

    /** Marks the student absent in the third class. */
    private static void mark(ExpandableListView list, int student) {
        // Position 1 of the type spinner is the absent choice that the later assertions read back.
        Spinner type = typeOf(list, student);
        type.setSelection(1);
        // Idling lets the spinner's posted selection callback run before the toggle is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        toggle(list, student, R.id.text_3).performClick();
    }

    private static Spinner spinner(Activity a, int row) {
        // row is the id of a container layout; each option row holds its own spinner under the
        // shared id spinner_value.
        return (Spinner) a.findViewById(row).findViewById(R.id.spinner_value);
    }

    private static String label(Spinner s, int i) {
        // A new view is built for position i with no convertView, because the spinner itself only
        // displays the selected item.
        return ((TextView) s.getAdapter().getView(i, null, s)).getText().toString();
    }

    /**
     * Fails the test when no label matches; a match is selected and the main looper is idled so
     * that selection listeners run.
     */
    private static void choose(Spinner s, String name) {
        for (int i = 0; i < s.getCount(); i++) {
            if (label(s, i).equals(name)) {
                s.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + name);
    }

    private static View group(ExpandableListView list, int i) {
        // The null convertView gives a fresh view on each call, so what it shows comes from the
        // adapter's data and not from a recycled row.
        return list.getExpandableListAdapter().getGroupView(i, true, null, list);
    }

    private static Spinner typeOf(ExpandableListView list, int i) {
        return (Spinner) group(list, i).findViewById(R.id.spinner_attendance_type_lookup);
    }

    private static CheckedTextView toggle(ExpandableListView list, int i, int id) {
        // Uses child 0 of group i; id picks one CheckedTextView, such as text_3 for the third
        // class.
        return (CheckedTextView) list.getExpandableListAdapter().getChildView(i, 0, false, null, list).findViewById(id);
    }

    private static boolean toast(int id) {
        // Returns false when no toast has been shown yet, since equals(null) is false.
        return RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast());
    }
}
