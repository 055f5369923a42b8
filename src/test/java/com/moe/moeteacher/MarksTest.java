/*
 * Runs the marks flow. The options screen is opened from home with Basic Education, class 7/1 and
 * an exam chosen, and Done opens a details list that mixes student rows with item rows. Item rows
 * hold either a text field or a lookup spinner for the mark. Tests submit marks and reopen the
 * exam to read them back, check the lookup value stored for rows never touched, check that a mark
 * above the full mark is refused, and check that a closed exam is read-only. Row views are built
 * fresh from the list adapter on each call.
 */
package com.moe.moeteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.moe.moeteacher.data.reply.StudentMarksDetailsReply;
import com.moe.moeteacher.ui.CommandID;
import com.moe.moeteacher.ui.marks.MarksDetailsActivity;
import com.moe.moeteacher.ui.marks.MarksOptionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class MarksTest extends AppTestBase {

    @Test
    public void pointsMarksAreSubmittedAndShownAgain() {
        MarksOptionsActivity options = options();
        MarksDetailsActivity marks = details(options, "Mathematics Test 1");
        // Position 0 is a student row with name and number; position 1 is an item row with a mark
        // field.
        assertEquals("Ahmed Ali", text(row(marks, 0), android.R.id.text1));
        assertEquals("10001", text(row(marks, 0), android.R.id.text2));
        assertEquals("Written", text(row(marks, 1), R.id.text_item_name));
        ((EditText) row(marks, 1).findViewById(R.id.edit_mark)).setText("18");
        ((EditText) row(marks, 5).findViewById(R.id.edit_mark)).setText("7");
        // On success, Done closes the screen and shows the success toast.
        marks.findViewById(R.id.button_done).performClick();
        waitFor(marks::isFinishing);
        assertEquals(marks.getString(R.string.s_submit_marks_details_success), ShadowToast.getTextOfLatestToast());

        // Reopening from the same options screen reads the marks back from the server: the two
        // edits return, and row 2, never edited, stays empty.
        MarksDetailsActivity again = details(options, "Mathematics Test 1");
        assertEquals("18", text(row(again, 1), R.id.edit_mark));
        assertEquals("", text(row(again, 2), R.id.edit_mark));
        assertEquals("7", text(row(again, 5), R.id.edit_mark));
    }

    @Test
    public void lookupMarkIsChosenSubmittedAndShownAgain() {
        MarksOptionsActivity options = options();
        MarksDetailsActivity marks = details(options, "Mathematics Project");
        ((Spinner) row(marks, 1).findViewById(R.id.spinner_mark)).setSelection(1);
        // Khalid Nasser's row, scrolled to, is bound into a recycled row that shows the first choice.
        ListView list = (ListView) marks.findViewById(R.id.list_students_pinned);
        // Passing the existing child as convertView makes the adapter rebind that view to position
        // 5, and idling lets the spinner's selection callbacks run.
        list.getAdapter().getView(5, list.getChildAt(1), list);
        shadowOf(Looper.getMainLooper()).idle();
        marks.findViewById(R.id.button_done).performClick();
        waitFor(marks::isFinishing);

        MarksDetailsActivity again = details(options, "Mathematics Project");
        // The chosen position 1 comes back with the label "Good".
        assertEquals("Good", lookup(row(again, 1)));
        // Fatma Said and Khalid Nasser were left at the first choice that their rows showed: it is stored.
        Map<String, String> stored = ReflectionHelpers.getField(portal, "marks");
        // Rows left at the first choice are stored with value "1".
        assertEquals("1", stored.get("802|3002|8021"));
        assertEquals("1", stored.get("802|3003|8021"));
    }

    @Test
    public void markAboveFullMarkIsRefusedAndClosedExamIsReadOnly() {
        MarksOptionsActivity options = options();
        MarksDetailsActivity marks = details(options, "Mathematics Test 1");
        ((EditText) row(marks, 2).findViewById(R.id.edit_mark)).setText("11");
        marks.findViewById(R.id.button_done).performClick();
        String refused = marks.getString(R.string.s_err_response_17);
        // The wait is for the refusal text for mark 11; the screen must not finish.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(marks.isFinishing());

        // The Midterm exam, chosen from the same options screen, opens with Done and the mark
        // field both disabled.
        MarksDetailsActivity closed = details(options, "Mathematics Midterm");
        assertEquals("Midterm", text(row(closed, 1), R.id.text_item_name));
        assertFalse(closed.findViewById(R.id.button_done).isEnabled());
        assertFalse(row(closed, 1).findViewById(R.id.edit_mark).isEnabled());
    }

    /** The marks options with the options loaded and the basic education system chosen. */
    private MarksOptionsActivity options() {
        MarksOptionsActivity options = open(home(), CommandID.MARKS, MarksOptionsActivity.class);
        // choose() fails on an empty spinner, so the wait for the systems list to fill comes
        // first.
        waitFor(() -> spinner(options, R.id.edu_system_name).getCount() > 0);
        choose(options, R.id.edu_system_name, "Basic Education");
        return options;
    }

    /** Chooses class 7/1 and the exam, taps Done and waits for the marks list. */
    private static MarksDetailsActivity details(MarksOptionsActivity options, String exam) {
        // The class and then the exam are chosen on every call, so details() can be called again
        // on the same options screen.
        choose(options, R.id.class_name, "7/1");
        choose(options, R.id.exam_name, exam);
        options.findViewById(R.id.button_done).performClick();
        MarksDetailsActivity marks = next(options, MarksDetailsActivity.class);
        // The wait is for a non-empty list, so this helper only suits exams that return rows.
        waitFor(() -> ((ListView) marks.findViewById(R.id.list_students_pinned)).getCount() > 0);
        return marks;
    }

    private static Spinner spinner(Activity a, int row) {
        // row is a container id; each option row has its own spinner_value inside.
        return (Spinner) a.findViewById(row).findViewById(R.id.spinner_value);
    }

    /**
     * Labels are built from fresh adapter views; the test fails when none matches, and after a
     * match the looper is idled so that dependent spinners refresh.
     */
    private static void choose(Activity a, int row, String name) {
        Spinner s = spinner(a, row);
        for (int i = 0; i < s.getCount(); i++) {
            if (name.equals(((TextView) s.getAdapter().getView(i, null, s)).getText().toString())) {
                s.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + name);
    }

    private static View row(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.list_students_pinned);
        // The null convertView gives a fresh view, so the result reflects the adapter's data and
        // not a recycled row.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String lookup(View row) {
        // The selected item is cast to ExamLookUp, and Desc is the label returned.
        return ((StudentMarksDetailsReply.ExamLookUp) ((Spinner) row.findViewById(R.id.spinner_mark)).getSelectedItem()).Desc;
    }
}
