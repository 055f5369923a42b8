/*
 * Shows the signed-in teacher's weekly timetable: onCreateView builds the list with a
 * TimeTableListAdapter and starts one FetchTask under a progress dialog. The task runs doIt on a
 * background thread, which loads only once READ_PHONE_STATE is granted on API 23 and later.
 * onPostExecute then clears the task, closes the dialog and passes the result to onFinish, which
 * fills the adapter or shows an error toast.
 */
package com.moe.moeteacher.ui.timetable;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.data.reply.WeeklyClassesReply;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

public class TimeTableListFragment extends Fragment {
	private TimeTableListAdapter _timeTableAdapter;
	private StickyListHeadersListView _lvTimeTable;
	private ProgressDialog _progress;
	private WeeklyClassesReply _weeklyClasses;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_timetable_list, container, false);

		TextView tv = (TextView) rootView.findViewById(R.id.text1);
		tv.setText(R.string.s_timetable);

		_timeTableAdapter = new TimeTableListAdapter(getActivity());

		_lvTimeTable = (StickyListHeadersListView) rootView.findViewById(R.id.list_timetable);
		_lvTimeTable.setAdapter(_timeTableAdapter);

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
	 * Non-null while a fetch runs; attempt uses it to allow one fetch at a time, and both task
	 * callbacks reset it.
	 */
	private FetchTask _fetchTask = null;

	/**
	 * Opens the dialog before the task starts, so the task's callbacks always find it set.
	 */
	protected void attempt() {
		if (_fetchTask != null) {
			return;
		}

		showProgressDialog(true);

		_fetchTask = new FetchTask();
		_fetchTask.execute((Void) null);
	}

	/**
	 * String resource shown as the progress dialog's message.
	 */
	protected int getStatus() {
		return R.string.s_loading;
	}

	protected boolean doIt() {
		// Without the permission on API 23 and later it only asks for it and reports failure, so
		// this load shows the error toast.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
			getActivity().requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, 0);
		} else {
			// Passes the stored login's UserId and UATHT and the selected role's URoleId and
			// SchoolId; a null reply counts as failure.
			_weeklyClasses = MadrasaAPI.instance(getActivity()).getWeeklySchClasses(getActivity(), MoeSettings.instance().getLogin().d.UserId, MoeSettings.instance().getLogin().d.UATHT, MoeSettings.instance().getSelectedRole().URoleId, MoeSettings.instance().getSelectedRole().SchoolId);
			return _weeklyClasses != null;
		}

		return false;
	}

	protected void onFinish(boolean success) {
		if (success) {
			// A non-null reply still needs its response id checked; when that check fails the list
			// is left as it was.
			if (BaseFragmentActivity.isResponseIdSuccess(getActivity(), _weeklyClasses.d)) {
				_timeTableAdapter.setItems(_weeklyClasses.d.WeeklyClasses);
				// setItems only rebuilds the adapter's tables, so the list must be told to redraw.
				_timeTableAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(getActivity(), R.string.s_err_time_table, Toast.LENGTH_LONG).show();
		}
	}

	private void showProgressDialog(boolean show) {
		if (show) {
			_progress = ProgressDialog.show(getActivity(), null, getString(getStatus()), true);
		} else {
			// Assumes the dialog opened in attempt is still set; each task closes it on finish or on
			// cancel, where closing it again after onDestroyView does nothing.
			_progress.dismiss();
			_progress = null;
		}
	}

	/**
	 * doIt runs off the main thread, while both callbacks run on the main thread where the dialog
	 * and adapter are touched.
	 */
	public class FetchTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return doIt();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Cleared first so a later attempt can start a new fetch.
			_fetchTask = null;

			showProgressDialog(false);

			onFinish(success);
		}

		@Override
		protected void onCancelled() {
			// A cancelled task skips onFinish, so there is no toast and no list update.
			_fetchTask = null;

			showProgressDialog(false);
		}
	}
}
