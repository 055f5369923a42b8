/*
 * Opens the main screen and picks its layout mode from whether the detail container exists,
 * storing that choice in MoeSettings. In two-pane mode each menu selection swaps a fragment into
 * the detail container, while roles and logout still launch activities. In one-pane mode selection
 * goes to the base class, which opens activities from the sliding menu. A help overlay appears
 * only on the first one-pane launch.
 */
package com.moe.moeteacher.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.social.messages.SocialMessagesFragment;
import com.moe.moeteacher.ui.CommandID;
import com.moe.moeteacher.ui.ItemListFragment;
import com.moe.moeteacher.ui.LoginActivity;
import com.moe.moeteacher.ui.RolesActivity;
import com.moe.moeteacher.ui.about.AboutFragment;
import com.moe.moeteacher.ui.attendance.AbsenceOptionsFragment;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;
import com.moe.moeteacher.ui.marks.MarksOptionsFragment;
import com.moe.moeteacher.ui.settings.SettingsFragment;
import com.moe.moeteacher.ui.timetable.TimeTableListFragment;

/**
 * Main screen. In two-pane layouts the selected item is shown as a fragment
 * beside the {@link ItemListFragment}; otherwise a sliding menu is used and
 * selections open separate activities.
 */
public class HomeActivity extends BaseFragmentActivity {
	public static final String PREF_SHOW_HELP = "SHOW_HELP";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);

		if (findViewById(R.id.item_detail_container) != null) {
			// The detail container view is present only in two-pane layouts.
			MoeSettings.instance().setTwoPane(true);
			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((ItemListFragment) getSupportFragmentManager().findFragmentById(
					R.id.item_list)).setActivateOnItemClick(true);
			// The two-pane flag is set above first, so this call takes the fragment branch and
			// fills the detail pane with HomeFragment.
			onItemSelected(CommandID.HOME);

		} else {
			MoeSettings.instance().setTwoPane(false);
			initSlidingMenu();

			final SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Defaults to true, so the overlay shows on the first launch; the flag is stored as
			// false before showing, so later launches skip it.
			final boolean showHelp = sp.getBoolean(PREF_SHOW_HELP, true);
			if (showHelp) {
				sp.edit().putBoolean(PREF_SHOW_HELP, false).commit();
				showOverLay();
			}
		}

	}

	@Override
	public void onItemSelected(CommandID command) {
		// Reads the flag stored in onCreate; with one pane the base class launches an activity and
		// toggles the sliding menu.
		if (MoeSettings.instance().getTwoPane()) {

			Fragment fragment = null;
			switch (command) {
			case HOME:
				fragment = new HomeFragment();
				break;
			case TIME_TABLE:
				fragment = new TimeTableListFragment();
				break;
			case ATTENDANCE:
				fragment = new AbsenceOptionsFragment();
				break;
			case MARKS:
				fragment = new MarksOptionsFragment();
				break;
			case SOCIAL_MESSAGES:
				fragment = new SocialMessagesFragment();
				break;

			case ABOUT:
				fragment = new AboutFragment();
				break;
			case ROLES:
				Intent intent = new Intent(this, RolesActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return;

			case SETTINGS:
				fragment = new SettingsFragment();

				break;
			case LOGOUT:
				// Clears the saved password, then starts LoginActivity as a new task, clearing any
				// existing task for it.
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putString(LoginActivity.PREF_PASSWORD, null).commit();
				// Reuses the intent variable declared in the ROLES case; the switch body is a
				// single scope, so it is visible here and is assigned anew.
				intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				return;
			}
			// Commands without a fragment leave the detail pane unchanged.
			if (fragment != null) {

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.item_detail_container, fragment)
						.commit();
			}
		} else {
			super.onItemSelected(command);
		}
	}

	/**
	 * Shows a full-screen translucent dialog that closes on a tap anywhere on its layout.
	 */
	private void showOverLay() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.overlay_view);
		ViewGroup overlayLayout = (ViewGroup) dialog
				.findViewById(R.id.overlayLayout);
		overlayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
