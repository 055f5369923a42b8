/*
 * Loads the absence details for the grade, class, date and student number that MoeSettings holds,
 * shows them in an expandable list, and submits the edited list back. Both requests go through the
 * base activity's attempt(), and the base class drives the overridden doIt() and onFinish(). The
 * _cmd field is set before each attempt(). It picks which request doIt() sends and how onFinish()
 * reacts. The adapter is handed the reply's StdsAbsDetails list itself, so the submit sends the
 * rows the user changed in place.
 */
package com.moe.moeteacher.ui.attendance;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.data.reply.StudentAbsenceDetailsReply;
import com.moe.moeteacher.data.reply.SubmitStudentAbsenceDetailsReply;
import com.moe.moeteacher.ui.base.BaseActivity;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

public class AbsenceDetailsActivity extends BaseActivity
{
    /**
     * Which request the next doIt() sends and how onFinish() treats its result.
     */
    private enum Command {
        STUDENT_ABSENCE_DETAILS,
        SUBMIT_STUDENT_ABSENCE_DETAILS
    }

    private Command _cmd;
    private StudentAbsenceAdapter _studentsAdapter;
    private Button _btnDone;
    /**
     * Holds the last loaded reply. Its StdsAbsDetails list is shared with the adapter and later
     * sent back on submit.
     */
    private StudentAbsenceDetailsReply _absenceDetails;
    private SubmitStudentAbsenceDetailsReply _submitAbsenceDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absence_details);

        TextView tvTitle = (TextView)findViewById(R.id.text1);
        ExpandableListView lvStudents = (ExpandableListView)findViewById(R.id.list_students);
        // Expects MoeSettings to already hold a grade and class, as AbsenceOptionsFragment stores
        // them before it starts this activity.
        String title = getString(R.string.s_attendance) + "\n" + getString(R.string.s_grade_class, MoeSettings.instance().getGrade().GradeName, MoeSettings.instance().getClss().ClassName);

        _btnDone = (Button) findViewById(R.id.button_done);

        tvTitle.setText(title);
        _studentsAdapter = new StudentAbsenceAdapter(this);

        lvStudents.setAdapter(_studentsAdapter);

        _btnDone.setTypeface(MoeSettings.instance().getFont(this));
        // No reply is loaded yet, so canEdit() is false here and the button starts disabled until
        // onFinish() re-checks it.
        _btnDone.setEnabled(canEdit());

        _cmd = Command.STUDENT_ABSENCE_DETAILS;
        attempt();
    }

    @Override
    protected int getStatus() {
        return R.string.s_loading;
    }

    /**
     * Represents an asynchronous action for the super.
     */
    @Override
    protected boolean doIt() {
        boolean done;

        switch(_cmd) {
            case SUBMIT_STUDENT_ABSENCE_DETAILS:
                // A submit before a successful load has nothing to send, so it reports failure and
                // onFinish() shows the submit error.
                if(null == _absenceDetails || null == _absenceDetails.d)
                    return false;

                // On Android 6.0 and later the phone-state permission must be granted first.
                // Without it, the prompt is raised and this attempt fails, so the user must
                // trigger the action again once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                0);
                        return false;
                    }
                }
                // Sends the same StdsAbsDetails list the adapter edited, so attendance types and
                // class checks changed on screen go out without any copying step.
                _submitAbsenceDetails = MadrasaAPI.instance(this).submitStudentAbsenceDetails(this,
                        MoeSettings.instance().getLogin().d.UserId,
                        MoeSettings.instance().getLogin().d.UATHT,
                        MoeSettings.instance().getSelectedRole().SchoolId,
                        MoeSettings.instance().getGrade().GradeId,
                        MoeSettings.instance().getClss().ClassId,
                        MoeSettings.instance().getDate(),
                        MoeSettings.instance().getSelectedRole().URoleId,
                        _absenceDetails.d.StdsAbsDetails);

                // A non-null reply only means an answer came back. Whether the server accepted it
                // is checked in onFinish() with isResponseIdSuccess.
                done = null != _submitAbsenceDetails ? true : false;
                break;

            case STUDENT_ABSENCE_DETAILS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                0);
                        return false;
                    }
                }
                _absenceDetails = MadrasaAPI.instance(this).getStudentAbsenceDetails(this,
                        MoeSettings.instance().getLogin().d.UserId,
                        MoeSettings.instance().getLogin().d.UATHT,
                        MoeSettings.instance().getSelectedRole().URoleId,
                        MoeSettings.instance().getSelectedRole().SchoolId,
                        MoeSettings.instance().getSelectedRole().DepInsId,
                        MoeSettings.instance().getGrade().GradeId,
                        MoeSettings.instance().getClss().ClassId,
                        MoeSettings.instance().getStudentSchoolNo(),
                        MoeSettings.instance().getDate());

                // As with submit, success here means only that a reply arrived.
                done = null != _absenceDetails ? true : false;

                break;
            default:
                done = false;
        }

        return done;
    }

    @Override
    protected void onFinish(boolean success) {
        switch(_cmd) {
            case STUDENT_ABSENCE_DETAILS:
                if (success) {
                    // Re-evaluated now that a reply exists, so the reply's own canEdit() decides
                    // whether submitting is allowed.
                    _btnDone.setEnabled(canEdit());

                    // The list is filled only when the reply's status passes the check. Otherwise
                    // it stays as it was.
                    if (BaseFragmentActivity.isResponseIdSuccess(this, _absenceDetails.d)) {
                        _studentsAdapter.setStudentDetails(_absenceDetails.d.StdsAbsDetails);
                        _studentsAdapter.notifyDataSetChanged();
                    }
                } else
                    Toast.makeText(this, R.string.s_err_abs_details, Toast.LENGTH_LONG).show();
                break;

            case SUBMIT_STUDENT_ABSENCE_DETAILS:
                if (success) {
                    if (BaseFragmentActivity.isResponseIdSuccess(this, _submitAbsenceDetails.d)) {
                        Toast.makeText(this, R.string.s_submit_absence_details_success, Toast.LENGTH_LONG).show();
                        // The screen closes only after the server confirms the submit. In every
                        // other case it stays open with the user's edits intact.
                        finish();
                    }
                } else
                    Toast.makeText(this, R.string.s_err_submit_abs_details, Toast.LENGTH_LONG).show();
                break;
        }
    }

    //"button_done" button
    public void onDoneClicked(View v)
    {
        // Switches the command before attempt() so that doIt() submits instead of reloading.
        _cmd = Command.SUBMIT_STUDENT_ABSENCE_DETAILS;
        attempt();
    }

    private boolean canEdit()
    {
        // False until a load has stored a reply.
        return null != _absenceDetails ? _absenceDetails.canEdit() : false;
    }
}
