/*
 * Lets the user pick an education system, stage, grade, class, date and student number for an
 * absence lookup. On view creation a background task fetches the filter tree and fills the
 * education-system spinner. Selections then cascade downward: a system reloads stages, a stage
 * reloads grades and a grade reloads classes, and each reload resets the levels below to their
 * first entry. The done button copies the choices into the MoeSettings singleton, which
 * AbsenceDetailsActivity reads, and then starts that activity. _fetchTask doubles as the "busy"
 * flag, and _progress is the dialog shown while it runs.
 */
package com.moe.moeteacher.ui.attendance;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.data.OptionID;
import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AbsenceOptionsFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
    /**
     * Runs doIt() off the UI thread, then on the UI thread clears _fetchTask, closes the dialog
     * and hands the result to onFinish(). Clearing _fetchTask is what lets attempt() start another
     * fetch.
     */
    public class FetchTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params) {
            return doIt();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            _fetchTask = null;
            showProgressDialog(false);

            onFinish(success);
        }

        @Override
        protected void onCancelled() {
            _fetchTask = null;
            showProgressDialog(false);
        }
    }

    /**
     * Set by doIt() on the background thread and read by onFinish() on the UI thread after the
     * task completes.
     */
    private StudentAbsenceFilterReply _absenceFilter;
    private FetchTask _fetchTask = null;
    private ProgressDialog _progress;

    private Spinner _spEduSystemName;
    private Spinner _spStageName;
    private Spinner _spGradeName;
    private Spinner _spClassName;
    private DatePicker _datePicker;
    private EditText _etStudentNumber;

    private ClassAdapter _classAdapter;
    private GradeAdapter _gradeAdapter;
    private StageAdapter _stageAdapter;
    private EduSystemAdapter _eduSystemAdapter;

    public AbsenceOptionsFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_absence_options, container, false);
        TextView tvTitle = (TextView)rootView.findViewById(R.id.text1);
        View vEduSystemName = rootView.findViewById(R.id.edu_system_name);
        TextView tvEduSystemName = (TextView)vEduSystemName.findViewById(R.id.text_key);
        _spEduSystemName = (Spinner)vEduSystemName.findViewById(R.id.spinner_value);

        View vStageName = rootView.findViewById(R.id.stage_name);
        TextView tvStageName = (TextView)vStageName.findViewById(R.id.text_key);
        _spStageName = (Spinner)vStageName.findViewById(R.id.spinner_value);

        View vGradeName = rootView.findViewById(R.id.grade_name);
        TextView tvGradeName = (TextView)vGradeName.findViewById(R.id.text_key);
        _spGradeName = (Spinner)vGradeName.findViewById(R.id.spinner_value);

        View vClassName = rootView.findViewById(R.id.class_name);
        TextView tvClassName = (TextView)vClassName.findViewById(R.id.text_key);
        _spClassName = (Spinner)vClassName.findViewById(R.id.spinner_value);

        View vDayDate = rootView.findViewById(R.id.day_date);
        TextView tvDayDate = (TextView)vDayDate.findViewById(R.id.text_key);
        _datePicker = (DatePicker)vDayDate.findViewById(R.id.date_value);

        View vStudentNumber = rootView.findViewById(R.id.student_number);
        TextView tvStudentNumber = (TextView)vStudentNumber.findViewById(R.id.text_key);
        _etStudentNumber = (EditText)vStudentNumber.findViewById(R.id.edit_value);

        Button btnDone = (Button)rootView.findViewById(R.id.button_done);

        btnDone.setTypeface(MoeSettings.instance().getFont(getActivity()));
        btnDone.setOnClickListener(this);

        tvTitle.setText(R.string.s_attendance);

        // All four adapters start empty. Only the education-system list is filled directly from
        // the reply, and the others are filled by the cascade.
        _classAdapter = new ClassAdapter(getActivity(), new ArrayList<>());
        _spClassName.setAdapter(_classAdapter);
        _spClassName.setOnItemSelectedListener(this);
        // One listener serves all four spinners, and this tag is how onItemSelected tells them
        // apart.
        _spClassName.setTag(OptionID.CLASS);

        _gradeAdapter = new GradeAdapter(getActivity(), new ArrayList<>());
        _spGradeName.setAdapter(_gradeAdapter);
        _spGradeName.setOnItemSelectedListener(this);
        _spGradeName.setTag(OptionID.GRADE);

        _stageAdapter = new StageAdapter(getActivity(), new ArrayList<>());
        _spStageName.setAdapter(_stageAdapter);
        _spStageName.setOnItemSelectedListener(this);
        _spStageName.setTag(OptionID.STAGE);

        _eduSystemAdapter = new EduSystemAdapter(getActivity(), new ArrayList<>());
        _spEduSystemName.setAdapter(_eduSystemAdapter);
        _spEduSystemName.setOnItemSelectedListener(this);
        _spEduSystemName.setTag(OptionID.EDU_SYSTEM);

        tvEduSystemName.setText(R.string.s_edu_system_name);
        tvStageName.setText(R.string.s_stage_name);
        tvGradeName.setText(R.string.s_grade_name);
        tvClassName.setText(R.string.s_class_name);
        tvDayDate.setText(R.string.s_day_date);
        tvStudentNumber.setText(R.string.s_student_number);

        // The fetch starts as soon as the view is built, and the spinners stay empty until
        // onFinish() fills the top level.
        attempt();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running when the screen goes is cancelled, and its dialog closed before
        // the window goes.
        if (_fetchTask != null) {
            _fetchTask.cancel(true);
            _progress.dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Class selection has no case because nothing depends on it. Its choice is read only when
        // done is pressed.
        OptionID tag = (OptionID)parent.getTag();

        switch(tag) {
            case EDU_SYSTEM:
                updateStages(position);
                break;
            case STAGE:
                updateGrades(position);
                break;
            case GRADE:
                updateClasses(position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // A spinner whose adapter is empty reports INVALID_POSITION, so these checks stop the user
        // when the fetch failed or a level has no entries.
        if(_spGradeName.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
            Toast.makeText(getActivity(), R.string.s_select_grade, Toast.LENGTH_LONG).show();
            return;
        }
        if(_spClassName.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
            Toast.makeText(getActivity(), R.string.s_select_class, Toast.LENGTH_LONG).show();
            return;
        }

        // The choices are kept in the MoeSettings singleton, which AbsenceDetailsActivity reads in
        // onCreate() and doIt().
        MoeSettings.instance().setGrade(_gradeAdapter.getItem(_spGradeName.getSelectedItemPosition()));

        MoeSettings.instance().setClss(_classAdapter.getItem(_spClassName.getSelectedItemPosition()));

        MoeSettings.instance().setStudentSchoolNo(_etStudentNumber.getText().toString());

        int day = _datePicker.getDayOfMonth();
        // DatePicker months are zero-based like Calendar's, so the value passes straight through.
        // For example, March gives 2, which is Calendar.MARCH.
        int month = _datePicker.getMonth();
        int year = _datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        // set(year, month, day) leaves the time-of-day fields from getInstance() untouched, so the
        // stored Date carries the clock time of the click.
        calendar.set(year, month, day);

        MoeSettings.instance().setDate(calendar.getTime());

        Intent intent = new Intent(getActivity(), AbsenceDetailsActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Attempts to connect.
     */
    protected void attempt() {
        // Only one fetch runs at a time. A call made while one is in flight is ignored.
        if (_fetchTask != null)
            return;

        // The dialog is opened before the task starts and is closed by the task's onPostExecute or
        // onCancelled.
        showProgressDialog(true);

        _fetchTask = new FetchTask();
        _fetchTask.execute((Void) null);
    }

    protected int getStatus() {
        return R.string.s_loading;
    }

    /**
     * Represents an asynchronous action for the super.
     */
    protected boolean doIt() {
        // Without the phone-state permission on Android 6.0 and later, the prompt is raised and
        // the fetch reports false, so onFinish() shows the options error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        0);
                return false;
            }
        }
            // Needs the login and selected role to already be in MoeSettings. It runs on the
            // FetchTask background thread.
            _absenceFilter = MadrasaAPI.instance(getActivity()).getStudentAbsenceFilterOp(
                    getActivity(),
                    MoeSettings.instance().getLogin().d.UserId,
                    MoeSettings.instance().getLogin().d.UATHT,
                    MoeSettings.instance().getSelectedRole().URoleId,
                    MoeSettings.instance().getSelectedRole().SchoolId,
                    MoeSettings.instance().getSelectedRole().DepInsId);

            // A non-null reply counts as success. The server's own status is checked in
            // onFinish().
            return null != _absenceFilter ? true : false;
    }

    protected void onFinish(boolean success) {
        if (success) {
            if(BaseFragmentActivity.isResponseIdSuccess(getActivity(), _absenceFilter.d)) {
                // Sorted in place by the education systems' natural ordering before display.
                Collections.sort(_absenceFilter.d.EduSystems);
                _eduSystemAdapter.clear();
                _eduSystemAdapter.addAll(_absenceFilter.d.EduSystems);
            }
        } else
            Toast.makeText(getActivity(), R.string.s_err_abs_options, Toast.LENGTH_LONG).show();
    }

    private void updateStages(int position) {
        // Cleared first, so an empty system list leaves the stage list empty too.
        _stageAdapter.clear();

        // This guard keeps getItem() from being called on an empty adapter.
        if(!_eduSystemAdapter.isEmpty()) {
            _stageAdapter.addAll(_eduSystemAdapter.getItem(position).Stages);
            // Selects the first stage, or no stage when this system has none.
            _spStageName.setSelection(_stageAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
        }

        // Always cascades with 0, not the stage spinner's previous position, because the stage
        // list was just replaced. For example, picking system 2 loads its stages, selects stage 0,
        // loads stage 0's grades and then grade 0's classes. Grades are cleared even when there
        // are no stages.
        updateGrades(0);
    }

    private void updateGrades(int position) {
        _gradeAdapter.clear();

        if(!_stageAdapter.isEmpty()) {
            // Sorts the stage's grade list in place, so the reply's own data is reordered and
            // getItem() afterwards refers to the sorted order.
            Collections.sort(_stageAdapter.getItem(position).Grades);
            _gradeAdapter.addAll(_stageAdapter.getItem(position).Grades);
            _spGradeName.setSelection(_gradeAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
        }

        // Same downward reset: the class list follows the first grade of the new list.
        updateClasses(0);
    }

    private void updateClasses(int position) {
        _classAdapter.clear();

        if(!_gradeAdapter.isEmpty()) {
            _classAdapter.addAll(_gradeAdapter.getItem(position).Classes);
            // Class is the last level, so nothing cascades from here.
            _spClassName.setSelection(_classAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
        }
    }

    /**
     * Shows or hides the progress dialog.
     */
    private void showProgressDialog(final boolean show) {
        // Showing creates an indeterminate dialog with the getStatus() text. Hiding expects a
        // dialog to be open, which attempt() and the task callbacks keep paired.
        if (show)
            _progress = ProgressDialog.show(getActivity(), null, getString(getStatus()), true);
        else {
            _progress.dismiss();
            _progress = null;
        }
    }
}
