/*
 * Loads the marks details for the grade, class, subject, term, exam and other picks held in
 * MoeSettings, shows them in a pinned-section list, and sends the student grade details back when
 * Done is pressed. The _cmd field chooses which of the two requests the attempt, doIt and onFinish
 * cycle from BaseActivity runs: onCreate sets it to the load, and onDoneClicked sets it to the
 * submit. The submit reads _marksDetails from the load, so a load must have succeeded first. After
 * a load, Done's enabled state follows the reply's CanEdit flag.
 */
package com.moe.moeteacher.ui.marks;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import de.halfbit.pinnedsection.PinnedSectionListView;
import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.data.param.ParamValue;
import com.moe.moeteacher.data.reply.StudentMarksDetailsReply;
import com.moe.moeteacher.data.reply.SubmitStudentMarksDetailsReply;
import com.moe.moeteacher.ui.base.BaseActivity;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;
import com.moe.moeteacher.ui.marks.items.StudentMarksPinnedAdapter;

public class MarksDetailsActivity extends BaseActivity {
    
	/**
	 * Selects which request doIt sends and how onFinish handles its result.
	 */
	private enum Command {STUDENT_MARKS_DETAILS, SUBMIT_STUDENT_MARKS_DETAILS};
	
	/**
	 * Set just before each attempt call and read by both doIt and onFinish; if it changed while a
	 * request ran, the result would be handled under the wrong case.
	 */
	private Command _cmd;
	private Button _btnDone;
	private TextView _tvSubtitle;
	private StudentMarksPinnedAdapter _studentsPinnedAdapter;
	
	/**
	 * Result of the load; the submit also takes ExamGradeType and StdsGradeDetails from it.
	 */
	private StudentMarksDetailsReply _marksDetails;
	private SubmitStudentMarksDetailsReply _submitMarksDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_details);
        
        View vHeader = findViewById(R.id.view_header);
        TextView tvTitle = (TextView) vHeader.findViewById(android.R.id.text1);
        _tvSubtitle = (TextView) vHeader.findViewById(android.R.id.text2);
        PinnedSectionListView lvStudentsPinned = (PinnedSectionListView) findViewById(R.id.list_students_pinned);
        _btnDone = (Button) findViewById(R.id.button_done);
        
        // The title has two lines: the marks label, then the grade and class names formatted from
        // the picks in MoeSettings.
        String title = getString(R.string.s_marks) + "\n" + getString(R.string.s_grade_class, MoeSettings.instance().getGrade().GradeName, MoeSettings.instance().getClss().ClassName);

        vHeader.setBackgroundResource(R.drawable.bg_header);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        _tvSubtitle.setTextColor(Color.WHITE);
        _tvSubtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        _tvSubtitle.setVisibility(View.GONE);

        // Starts with an empty reply so the list has an adapter before the load finishes; onFinish
        // passes in the loaded reply.
        _studentsPinnedAdapter = new StudentMarksPinnedAdapter(this, StudentMarksDetailsReply.emptyReply());
        lvStudentsPinned.setAdapter(_studentsPinnedAdapter);
		
		_btnDone.setTypeface(MoeSettings.instance().getFont(this));

		// The load is the first request made when the screen opens.
		_cmd = Command.STUDENT_MARKS_DETAILS;
		attempt();
    }
    
	@Override
	protected int getStatus() {
		return R.string.s_loading;
	}
	@Override
	protected boolean doIt() {
		switch (_cmd) {
			case STUDENT_MARKS_DETAILS:
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[] {android.Manifest.permission.READ_PHONE_STATE}, 0);
					return false;
				}
				// Every identifier comes from MoeSettings, which MarksOptionsFragment fills just
				// before it starts this activity.
				_marksDetails = MadrasaAPI.instance(this).getStudentMarksDetails(this, MoeSettings.instance().getLogin().d.UserId, MoeSettings.instance().getLogin().d.UATHT, MoeSettings.instance().getSelectedRole().URoleId, MoeSettings.instance().getSelectedRole().SchoolId, MoeSettings.instance().getSelectedRole().DepInsId, MoeSettings.instance().getGrade().GradeId, MoeSettings.instance().getClss().ClassId, MoeSettings.instance().getStudentSchoolNo(), MoeSettings.instance().getTerm().TermId, MoeSettings.instance().getExam().ExamId, MoeSettings.instance().getStage().StageId, MoeSettings.instance().getSubject().SubjectId);
				return _marksDetails != null;
			case SUBMIT_STUDENT_MARKS_DETAILS:
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[] {android.Manifest.permission.READ_PHONE_STATE}, 0);
					return false;
				}
				// Dereferences _marksDetails.d, so _marksDetails must already hold a loaded reply.
				_submitMarksDetails = MadrasaAPI.instance(this).submitStudentMarksDetails(this, MoeSettings.instance().getLogin().d.UserId, MoeSettings.instance().getLogin().d.UATHT, MoeSettings.instance().getTerm().TermId, MoeSettings.instance().getExam().ExamId, _marksDetails.d.ExamGradeType, MoeSettings.instance().getEduSystem().EduSystemId, MoeSettings.instance().getSelectedRole().SchoolId, MoeSettings.instance().getStage().StageId, MoeSettings.instance().getGrade().GradeId, MoeSettings.instance().getClss().ClassId, MoeSettings.instance().getSubject().SubjectId, MoeSettings.instance().getSelectedRole().URoleId, _marksDetails.d.StdsGradeDetails);
				return _submitMarksDetails != null;
		}
		return false;
	}

	@Override
	protected void onFinish(boolean success) {
		switch (_cmd) {
			case STUDENT_MARKS_DETAILS:
				if (success) {
					// Done takes its state from CanEdit even when the status check below fails.
					_btnDone.setEnabled(_marksDetails.d.CanEdit);
					if (BaseFragmentActivity.isResponseIdSuccess(this, _marksDetails.d)) {
						_studentsPinnedAdapter.setStudentMarksDetails(_marksDetails);
					}
					if (_marksDetails.d.ExamGradeType == ParamValue.POINTS) {
					}
				} else {
					Toast.makeText(this, R.string.s_err_marks_details, Toast.LENGTH_LONG).show();
				}
				break;
			case SUBMIT_STUDENT_MARKS_DETAILS:
				if (success) {
					// The screen closes only when the submitted reply passes the status check;
					// otherwise the activity stays open.
					if (BaseFragmentActivity.isResponseIdSuccess(this, _submitMarksDetails.d)) {
						Toast.makeText(this, R.string.s_submit_marks_details_success, Toast.LENGTH_LONG).show();
						finish();
					}
				} else {
					Toast.makeText(this, R.string.s_err_submit_marks_details, Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
	
	/**
	 * Switches to the submit request and reuses the same attempt cycle as the load.
	 */
	public void onDoneClicked(View v) {
		_cmd = Command.SUBMIT_STUDENT_MARKS_DETAILS;
		attempt();
	}

}
