/*
 * Runs one background job at a time for a screen behind a progress dialog, and sets orientation
 * and language on start. Subclasses override getStatus for the dialog text, doIt for the work on a
 * worker thread and onFinish for the result on the UI thread, then call attempt. The task, the
 * dialog and the stored language are shared between the lifecycle methods and the task callbacks.
 */
package com.moe.moeteacher.ui.base;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.moe.moeteacher.MoeTeacherApp;
import com.moe.moeteacher.R;

import java.util.Locale;

public class BaseActivity extends SherlockActivity {
	private FetchTask mFetchTask = null;

	/**
	 * Does nothing while mFetchTask is set, so a second call before the first task ends starts no
	 * new task.
	 */
	protected void attempt() {
		if (mFetchTask == null) {
			showProgressDialog(true);
			mFetchTask = new FetchTask();
			mFetchTask.execute((Void) null);
		}
	}
	/**
	 * Passed to getString, so subclasses return a string resource id for the progress dialog text.
	 */
	protected int getStatus() {
		return 0;
	}
	protected boolean doIt() {
		return false;
	}
	protected void onFinish(boolean result) {
	}
	private ProgressDialog mProgress;
	public class FetchTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return doIt();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Cleared before onFinish so that an onFinish which calls attempt again starts a new
			// task rather than being ignored.
			mFetchTask = null;
			showProgressDialog(false);
			onFinish(success);
		}

		@Override
		protected void onCancelled() {
			mFetchTask = null;
			showProgressDialog(false);
		}
	}
	private void showProgressDialog(boolean show) {
		if(show) {
			mProgress = ProgressDialog.show(this, null, getString(getStatus()), true);
		} else {
			mProgress.dismiss();
			mProgress = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);
		int screenSize = getResources().getInteger(R.integer.large);
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (screenSize == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		mLanguage = sp.getString(MoeTeacherApp.PREF_LANGUAGE, null);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task still running when the screen goes is cancelled, and its dialog closed before
		// the window goes.
		if (mFetchTask != null) {
			mFetchTask.cancel(true);
			mProgress.dismiss();
		}
	}
	private String mLanguage;

	@Override
	protected void onResume() {
		super.onResume();
		final String currentLanguage = Locale.getDefault().getLanguage();
		if (mLanguage != null && !mLanguage.equals(currentLanguage)) {

			final MoeTeacherApp app = (MoeTeacherApp) getApplication();
			app.switchLocale(this);
		}

	}

}
