/*
 * Lets the teacher pick an education system, stage, grade, term, subject, class and exam from one
 * filter reply and type a student number, then stores the picks in MoeSettings and opens
 * MarksDetailsActivity. onCreateView builds the spinners and starts a background FetchTask, and
 * when it finishes onFinish fills the education system spinner. After that, selection cascades:
 * each update method refills the next spinner from the item picked in the one above and calls the
 * next level with position 0, so a change high up resets everything below it. Spinner tags carry
 * the OptionID that onItemSelected switches on.
 */
package com.moe.moeteacher.ui.marks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.data.OptionID;
import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;
import com.moe.moeteacher.ui.attendance.ClassAdapter;
import com.moe.moeteacher.ui.attendance.EduSystemAdapter;
import com.moe.moeteacher.ui.attendance.GradeAdapter;
import com.moe.moeteacher.ui.attendance.StageAdapter;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;

public class MarksOptionsFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Dialog shown while FetchTask runs; showProgressDialog sets it and clears it.
     */
    private ProgressDialog _progress;
    /**
     * Non-null while a fetch runs; attempt checks it so that only one fetch runs at a time, and
     * FetchTask clears it when the fetch ends or is cancelled.
     */
    private FetchTask _fetchTask = null;
	
    private Spinner _spEduSystemName;
    private Spinner _spStageName;
    private Spinner _spTermName;
    private Spinner _spSubjectName;
    private Spinner _spClassName;
    private Spinner _spGradeName;
    private Spinner _spExamName;
    private EditText _etStudentNumber;
    private EduSystemAdapter _eduSystemAdapter;
    private StageAdapter _stageAdapter;
    private TermAdapter _termAdapter;
    private GradeAdapter _gradeAdapter;
    private ClassAdapter _classAdapter;
    private SubjectAdapter _subjectAdapter;
    private ExamAdapter _examAdapter;

    /**
     * Filter reply whose EduSystems tree (stages, grades, terms, subjects, then classes and exams)
     * feeds every spinner.
     */
    private StudentAbsenceFilterReply _marksFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_marks_options, container, false);
        
        TextView tvTitle = (TextView) rootView.findViewById(R.id.text1);
        View vEduSystemName = rootView.findViewById(R.id.edu_system_name);
        TextView tvEduSystemName = (TextView) vEduSystemName.findViewById(R.id.text_key);
        _spEduSystemName = (Spinner) vEduSystemName.findViewById(R.id.spinner_value);
        View vStageName = rootView.findViewById(R.id.stage_name);
        TextView tvStageName = (TextView) vStageName.findViewById(R.id.text_key);
        _spStageName = (Spinner) vStageName.findViewById(R.id.spinner_value);
        View vTermName = rootView.findViewById(R.id.term_name);
        TextView tvTermName = (TextView) vTermName.findViewById(R.id.text_key);
        _spTermName = (Spinner) vTermName.findViewById(R.id.spinner_value);
        View vSubjectName = rootView.findViewById(R.id.subject_name);
        TextView tvSubjectName = (TextView) vSubjectName.findViewById(R.id.text_key);
        _spSubjectName = (Spinner) vSubjectName.findViewById(R.id.spinner_value);
        View vClassName = rootView.findViewById(R.id.class_name);
        TextView tvClassName = (TextView) vClassName.findViewById(R.id.text_key);
        _spClassName = (Spinner) vClassName.findViewById(R.id.spinner_value);
        View vGradeName = rootView.findViewById(R.id.grade_name);
        TextView tvGradeName = (TextView) vGradeName.findViewById(R.id.text_key);
        _spGradeName = (Spinner) vGradeName.findViewById(R.id.spinner_value);
        View vExamName = rootView.findViewById(R.id.exam_name);
        TextView tvExamName = (TextView) vExamName.findViewById(R.id.text_key);
        _spExamName = (Spinner) vExamName.findViewById(R.id.spinner_value);
        View vStudentNumber = rootView.findViewById(R.id.student_number);
        TextView tvStudentNumber = (TextView) vStudentNumber.findViewById(R.id.text_key);
        _etStudentNumber = (EditText) vStudentNumber.findViewById(R.id.edit_value);
        Button btnDone = (Button) rootView.findViewById(R.id.button_done);

        btnDone.setTypeface(MoeSettings.instance().getFont(getActivity()));
        btnDone.setOnClickListener(this);

        tvTitle.setText(R.string.s_marks);
        
        // Each adapter starts with an empty list and is filled later by the update methods; the
        // tag lets onItemSelected tell the spinners apart.
        _classAdapter = new ClassAdapter(getActivity(), new ArrayList<StudentAbsenceFilterReply.ClassRoom>());
        _spClassName.setAdapter(_classAdapter);
        _spClassName.setOnItemSelectedListener(this);
        _spClassName.setTag(OptionID.CLASS);
        
        _examAdapter = new ExamAdapter(getActivity(), new ArrayList<StudentAbsenceFilterReply.Exam>());
        _spExamName.setAdapter(_examAdapter);
        _spExamName.setOnItemSelectedListener(this);
        _spExamName.setTag(OptionID.EXAM);
        
        _subjectAdapter = new SubjectAdapter(getActivity(), new ArrayList<StudentAbsenceFilterReply.Subject>());
        _spSubjectName.setAdapter(_subjectAdapter);
        _spSubjectName.setOnItemSelectedListener(this);
        _spSubjectName.setTag(OptionID.SUBJECT);
        
		_termAdapter = new TermAdapter(getActivity(), new ArrayList<StudentAbsenceFilterReply.Term>());
        _spTermName.setAdapter(_termAdapter);
        _spTermName.setOnItemSelectedListener(this);
        _spTermName.setTag(OptionID.TERM);

		_gradeAdapter = new GradeAdapter(getActivity(), new ArrayList<StudentAbsenceFilterReply.Grade>());
        _spGradeName.setAdapter(_gradeAdapter);
        _spGradeName.setOnItemSelectedListener(this);
        _spGradeName.setTag(OptionID.GRADE);

		_stageAdapter = new StageAdapter(getActivity(), new ArrayList<StudentAbsenceFilterReply.Stage>());
        _spStageName.setAdapter(_stageAdapter);
        _spStageName.setOnItemSelectedListener(this);
        _spStageName.setTag(OptionID.STAGE);

		_eduSystemAdapter = new EduSystemAdapter(getActivity(), new ArrayList<StudentAbsenceFilterReply.EduSystem>());
        _spEduSystemName.setAdapter(_eduSystemAdapter);
        _spEduSystemName.setOnItemSelectedListener(this);
        _spEduSystemName.setTag(OptionID.EDU_SYSTEM);

		tvEduSystemName.setText(R.string.s_edu_system_name);
        tvStageName.setText(R.string.s_stage_name);
        tvTermName.setText(R.string.s_term_name);
        tvSubjectName.setText(R.string.s_subject_name);
        tvClassName.setText(R.string.s_class_name);
        tvGradeName.setText(R.string.s_grade_name);
        tvExamName.setText(R.string.s_exam_name);
        tvStudentNumber.setText(R.string.s_student_number);

        // Starts the filter fetch each time the view is created; the spinners stay empty until it
        // finishes.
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

	/**
	 * Refills the level below the spinner that changed. Class and exam have nothing below them, so
	 * their tags match no case. A new subject refills both the class and exam lists, because both
	 * hang off the subject.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// On selecting a spinner item
		OptionID tag = (OptionID)parent.getTag();
		switch (tag) {
			case EDU_SYSTEM:
				updateStages(position);
				break;
			case STAGE:
				updateGrades(position);
				break;
			case TERM:
				updateSubjects(position);
				break;
			case SUBJECT:
				updateClasses(position);
				updateExams(position);
				break;
			case GRADE:
				updateTerms(position);
				break;
		}
	}

    @Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Only logs; the lower spinners keep their contents.
		Log.i("onNothingSelected", "");
	}
    
    @Override
    public void onClick(View v) {
        // Checks grade, term, class and exam in that order and shows a toast for the first one
        // with no selection. Education system, stage and subject get no check of their own,
        // because the class list is filled only when the subject, term, grade, stage and education
        // system lists above it have items.
        if (_spGradeName.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
    		Toast.makeText(getActivity(), R.string.s_select_grade, Toast.LENGTH_LONG).show();
        } else if (_spTermName.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
    		Toast.makeText(getActivity(), R.string.s_select_term, Toast.LENGTH_LONG).show();
        } else if (_spClassName.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
    		Toast.makeText(getActivity(), R.string.s_select_class, Toast.LENGTH_LONG).show();
        } else if (_spExamName.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
    		Toast.makeText(getActivity(), R.string.s_select_exam, Toast.LENGTH_LONG).show();
    	} else {
			// Stores every pick in MoeSettings, where MarksDetailsActivity reads them to build its
			// requests; the student number is passed exactly as typed, which may be an empty
			// string.
			MoeSettings.instance().setEduSystem(_eduSystemAdapter.getItem(_spEduSystemName.getSelectedItemPosition()));
			MoeSettings.instance().setGrade(_gradeAdapter.getItem(_spGradeName.getSelectedItemPosition()));
			MoeSettings.instance().setTerm(_termAdapter.getItem(_spTermName.getSelectedItemPosition()));
			MoeSettings.instance().setExam(_examAdapter.getItem(_spExamName.getSelectedItemPosition()));
			MoeSettings.instance().setStage(_stageAdapter.getItem(_spStageName.getSelectedItemPosition()));
			MoeSettings.instance().setSubject(_subjectAdapter.getItem(_spSubjectName.getSelectedItemPosition()));
			MoeSettings.instance().setClss(_classAdapter.getItem(_spClassName.getSelectedItemPosition()));
			MoeSettings.instance().setStudentSchoolNo(_etStudentNumber.getText().toString());
			Intent intent = new Intent(getActivity(), MarksDetailsActivity.class);
			getActivity().startActivity(intent);
        }
    }
    
	/**
	 * Does nothing if a fetch is already running.
	 */
	protected void attempt() {
		if (_fetchTask == null) {
			showProgressDialog(true);
			_fetchTask = new FetchTask();
			_fetchTask.execute((Void) null);
		}
	}

    /**
     * Supplies the dialog text for showProgressDialog.
     */
    protected int getStatus() {
    	return R.string.s_loading;
    }

    /**
     * Runs on FetchTask's worker thread. On Android 6.0 and later, if READ_PHONE_STATE is not
     * granted, it asks for the permission and reports failure. attempt runs again only when
     * onCreateView does, so the fetch is retried only then.
     */
    protected boolean doIt() {
		boolean ok = true;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (getActivity().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				getActivity().requestPermissions(new String[] {android.Manifest.permission.READ_PHONE_STATE}, 0);
				ok = false;
			}
		}
		if (ok) {
			_marksFilter = MadrasaAPI.instance(getActivity()).getStudentGradesFilterOp(getActivity(), MoeSettings.instance().getLogin().d.UserId, MoeSettings.instance().getLogin().d.UATHT, MoeSettings.instance().getSelectedRole().URoleId, MoeSettings.instance().getSelectedRole().SchoolId, MoeSettings.instance().getSelectedRole().DepInsId);
			// A null reply counts as failure.
			return _marksFilter != null;
		}
		return false;
    }

    /**
     * Runs on the main thread from onPostExecute. No update method is called here; the lower lists
     * fill once the education system spinner reports a selection through onItemSelected.
     */
    protected void onFinish(boolean success) {
    	if (success) {
    		if (BaseFragmentActivity.isResponseIdSuccess(getActivity(), _marksFilter.d)) {
				_eduSystemAdapter.clear();
    	        _eduSystemAdapter.addAll(_marksFilter.d.EduSystems);
    		}
    	} else {
    		Toast.makeText(getActivity(), R.string.s_err_marks_options, Toast.LENGTH_LONG).show();
    	}
    }

    /**
     * Refills stages from the education system at position and selects the first stage, or no
     * stage if the list is empty.
     */
    private void updateStages(int position) {
        _stageAdapter.clear();
		if (!_eduSystemAdapter.isEmpty()) {
			_stageAdapter.addAll(_eduSystemAdapter.getItem(position).Stages);
			// A selection of 0 keeps the spinner on a real item. INVALID_POSITION on an empty list
			// leaves it with no selection, which is what onClick tests for.
			_spStageName.setSelection(_stageAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
		}
        // Runs even when there are no stages, so every lower spinner is emptied too; on an empty
        // list, position 0 only reaches the isEmpty check and is never used as an index.
        updateGrades(0);
    }
    
    /**
     * Example: picking stage 2 calls updateGrades(2), which fills grades from stage 2 and then
     * runs updateTerms(0), updateSubjects(0), updateClasses(0) and updateExams(0).
     */
    private void updateGrades(int position) {
        _gradeAdapter.clear();
		if (!_stageAdapter.isEmpty()) {
			// Sorts the stage's own Grades list in place by the grade type's natural order, so the
			// reply's data itself is reordered.
			Collections.sort(_stageAdapter.getItem(position).Grades);
			_gradeAdapter.addAll(_stageAdapter.getItem(position).Grades);
			_spGradeName.setSelection(_gradeAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
		}
        updateTerms(0);
    }
    
    private void updateTerms(int position) {
        _termAdapter.clear();
		if (!_gradeAdapter.isEmpty()) {
			_termAdapter.addAll(_gradeAdapter.getItem(position).Terms);
			_spTermName.setSelection(_termAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
		}
        updateSubjects(0);
    }

    /**
     * Classes and exams both come from the subject, so both are reset from the first subject.
     */
    private void updateSubjects(int position) {
        _subjectAdapter.clear();
		if (!_termAdapter.isEmpty()) {
			_subjectAdapter.addAll(_termAdapter.getItem(position).Subjects);
			_spSubjectName.setSelection(_subjectAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
		}
        updateClasses(0);
        updateExams(0);
    }
    
    private void updateClasses(int position) {
        _classAdapter.clear();
		if (!_subjectAdapter.isEmpty()) {
			_classAdapter.addAll(_subjectAdapter.getItem(position).Classes);
			_spClassName.setSelection(_classAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
		}
    }

    private void updateExams(int position) {
        _examAdapter.clear();
		if (!_subjectAdapter.isEmpty()) {
			_examAdapter.addAll(_subjectAdapter.getItem(position).Exams);
			_spExamName.setSelection(_examAdapter.isEmpty() ? Spinner.INVALID_POSITION : 0);
		}
    }

    /**
     * show(true) replaces _progress with a new indeterminate dialog. show(false) dismisses and
     * clears it, so it needs _progress to be non-null.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
        	_progress = ProgressDialog.show(getActivity(), null, getString(getStatus()), true);
        } else {
        	_progress.dismiss();
        	_progress = null;
        }
    }

    /**
     * Runs doIt off the main thread, then clears _fetchTask and the dialog on the main thread so
     * that attempt can run again.
     */
    public class FetchTask extends AsyncTask<Void, Void, Boolean> {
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
            // On cancellation, onFinish is skipped, so no lists are filled and no error toast is
            // shown.
            _fetchTask = null;
            showProgressDialog(false);
        }
    }
}
