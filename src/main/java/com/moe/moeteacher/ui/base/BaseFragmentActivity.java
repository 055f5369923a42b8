/*
 * Shared base for the fragment screens: it runs one background job at a time behind a progress
 * dialog, turns server replies into a success flag with messages for the user, and drives a
 * sliding navigation menu. Subclasses override getStatus, doIt and onFinish and call attempt;
 * FetchTask runs doIt on a worker thread and reports back on the UI thread. Screens that use the
 * menu call initSlidingMenu first, after which the home button and each ItemListFragment selection
 * toggle it, and selections open the matching activity. On start it fixes orientation from a
 * resource, and on resume it reapplies the stored language if the device locale differs.
 */
package com.moe.moeteacher.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.MoeTeacherApp;
import com.moe.moeteacher.R;
import com.moe.moeteacher.config.Extra;
import com.moe.moeteacher.data.reply.D;
import com.moe.moeteacher.networking.ResponseId;
import com.moe.moeteacher.social.messages.SocialMessagesActivity;
import com.moe.moeteacher.ui.CommandID;
import com.moe.moeteacher.ui.ItemListFragment;
import com.moe.moeteacher.ui.RolesActivity;
import com.moe.moeteacher.ui.about.AboutActivity;
import com.moe.moeteacher.ui.attendance.AbsenceOptionsActivity;
import com.moe.moeteacher.ui.home.HomeActivity;
import com.moe.moeteacher.ui.marks.MarksOptionsActivity;
import com.moe.moeteacher.ui.settings.SettingsActivity;
import com.moe.moeteacher.ui.timetable.TimeTableActivity;

import java.util.Locale;

public class BaseFragmentActivity extends SherlockFragmentActivity implements
		ItemListFragment.Callbacks {
	private FetchTask mFetchTask = null;

	/**
	 * Shows the server's ClientMsg in a dialog whose OK button only closes it; a null reply or an
	 * empty message shows nothing.
	 */
	private static void showClientMessage(Context context, D d) {
		if (d != null && !TextUtils.isEmpty(d.ClientMsg)) {
			final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(d.ClientMsg)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.s_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			dialog.show();

		}
	}

	/**
	 * Returns true only for RequestCompletedSuccessfully. Any client message is shown first. Each
	 * listed error code then shows its own long toast and returns false, and a code with no case
	 * returns false with no toast. For example, a reply with ResponseId.SessionExpired shows
	 * s_err_response_8 and yields false.
	 */
	public static boolean isResponseIdSuccess(Context context, D d) {
		boolean isSuccess = true;
		showClientMessage(context, d);

		switch (d.ResponseId) {
		case ResponseId.RequestCompletedSuccessfully:
			break;
		case 1:
			Toast.makeText(context, R.string.s_err_response_1,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.InvalidAgentId:
			Toast.makeText(context, R.string.s_err_response_2,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case 3:
			Toast.makeText(context, R.string.s_err_response_3,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.InvalidRequestParameterValue:
			Toast.makeText(context, R.string.s_err_response_4,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.UnspecifiedErrorOccurred:
			Toast.makeText(context, R.string.s_err_response_5,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.ForcingAgentClosing:
			Toast.makeText(context, R.string.s_err_response_6,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;

		case ResponseId.UserCredentialsNotValid:
			Toast.makeText(context, R.string.s_err_response_7,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.SessionExpired:
			Toast.makeText(context, R.string.s_err_response_8,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case 10:
			Toast.makeText(context, R.string.s_err_response_10,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case 11:
			Toast.makeText(context, R.string.s_err_response_11,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.StudentGradesCannotBeModifiedAnyMore:
			Toast.makeText(context, R.string.s_err_response_12,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case 13:
			Toast.makeText(context, R.string.s_err_response_13,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case 14:
			Toast.makeText(context, R.string.s_err_response_14,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case 15:
			Toast.makeText(context, R.string.s_err_response_15,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.CantAddAttendanceInVacationDay:
			Toast.makeText(context, R.string.s_err_response_16,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.MarkMustLessThanFullMark:
			Toast.makeText(context, R.string.s_err_response_17,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case ResponseId.TheStudentSerialNoIsNotFound:
			Toast.makeText(context, R.string.s_err_response_18,
					Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		default:
			isSuccess = false;
			break;
		}
		return isSuccess;
	}

	/**
	 * At most one task runs; further calls are ignored until onPostExecute or onCancelled clears
	 * mFetchTask.
	 */
	protected void attempt() {
		if (mFetchTask == null) {
			showProgressDialog(true);
			mFetchTask = new FetchTask();
			mFetchTask.execute((Void) null);
		}
	}

	/**
	 * Read as a string resource id by showProgressDialog, so subclasses that call attempt return
	 * the text to show while working.
	 */
	protected int getStatus() {
		return 0;
	}

	/**
	 * Runs on the worker thread; its return value is what onFinish receives.
	 */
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
		if (show) {
			// Indeterminate dialog with no title; mProgress keeps it so the hide branch and
			// onDestroy can close it.
			mProgress = ProgressDialog.show(this, null, getString(getStatus()),
					true);
		} else {
			mProgress.dismiss();
			mProgress = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);
		// The resource value can differ per device configuration: 0 locks the screen to portrait,
		// and any other value locks it to landscape.
		int screenSize = getResources().getInteger(R.integer.large);
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (screenSize == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Null when no language was chosen, and then onResume leaves the locale alone.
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
		// Compares only the language code, so a stored language that matches the current default
		// causes no switch.
		if (mLanguage != null && !mLanguage.equals(currentLanguage)) {

			final MoeTeacherApp app = (MoeTeacherApp) getApplication();
			app.switchLocale(this);
		}

	}

	private SlidingMenu mMenu;

	/**
	 * Builds the menu once and ignores later calls. The menu slides the whole content and opens
	 * with a swipe anywhere on screen. It also shows the home button, so onOptionsItemSelected can
	 * toggle the menu.
	 */
	protected void initSlidingMenu() {
		if (mMenu == null) {

			mMenu = new SlidingMenu(this);
			mMenu.setMode(getResources().getInteger(R.integer.sliding_menu_mode));
			mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			mMenu.setShadowWidthRes(R.dimen.shadow_width);
			mMenu.setShadowDrawable(R.drawable.shadow);
			mMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			mMenu.setFadeDegree(0.35f);
			mMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			mMenu.setMenu(R.layout.fragment_sliding_menu);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled;
	    switch (item.getItemId()) {
	        // The home button opens or closes the sliding menu; every other item goes to the
	        // superclass.
	        case android.R.id.home:

	       toggleMenuVisibility();
	            handled = true;
	            break;
	        default:
	            handled = super.onOptionsItemSelected(item);
	            break;
	    }
	    return handled;
	}
	/**
	 * Maps a menu command to the activity that shows it. SOCIAL_MESSAGES also passes the logged-in
	 * user's id, the UATHT and the selected role id from MoeSettings; LOGOUT takes its intent from
	 * MoeSettings.logout.
	 */
	@Override
	public void onItemSelected(CommandID command) {
		Intent intent = null;
		switch (command) {
		case HOME:
			intent = new Intent(this, HomeActivity.class);
			break;
		case TIME_TABLE:
			intent = new Intent(this, TimeTableActivity.class);

			break;
		case ATTENDANCE:
			intent = new Intent(this, AbsenceOptionsActivity.class);

			break;
		case MARKS:
			intent = new Intent(this, MarksOptionsActivity.class);
			break;
		case SOCIAL_MESSAGES:
			intent = new Intent(this, SocialMessagesActivity.class);
			intent.putExtra(Extra.EXTRA_USER_ID, MoeSettings.instance().getLogin().d.UserId);
			intent.putExtra(Extra.EXTRA_UATHT, MoeSettings.instance().getLogin().d.UATHT);

			intent.putExtra(Extra.EXTRA_USER_ROLE_ID, MoeSettings.instance().getSelectedRole().URoleId);
			break;
		case ABOUT:
			intent = new Intent(this, AboutActivity.class);
			break;
		case ROLES:
			intent = new Intent(this, RolesActivity.class);
			
			break;
		case SETTINGS:
			
			intent = new Intent(this, SettingsActivity.class);
			break;
		case LOGOUT:
			intent = MoeSettings.instance().logout(this);
			break;
		// Commands with no case return here, before the menu is toggled.
		default:
			return;
		}
		
		if (intent != null) {
			// If the target activity is already in the task, the activities above it are finished
			// and it is reused rather than stacked again.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Toggles rather than closes: a menu that is showing is hidden, and otherwise it is
		// opened.
		toggleMenuVisibility();
	}
	/**
	 * Uses mMenu, so initSlidingMenu must have run before the home button or a menu command
	 * reaches here.
	 */
	private void toggleMenuVisibility() {
		if (mMenu.isMenuShowing()) {
			mMenu.showContent();
		} else {
			mMenu.showMenu();
		}

	}
}
