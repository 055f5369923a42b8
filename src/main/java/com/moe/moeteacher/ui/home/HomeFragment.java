/*
 * Loads the home page off the UI thread each time the view is created, and shows a progress dialog
 * while it runs. FetchTask runs doIt on a worker thread, which fetches the reply and then the
 * picture into _homePage and _picture. onFinish then runs on the UI thread and fills the views
 * from them. A non-null _fetchTask marks a load in flight, and attempt refuses to start a second
 * one.
 */
package com.moe.moeteacher.ui.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.api.HttpRequester;
import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.data.param.ParamValue;
import com.moe.moeteacher.data.reply.HomePageReply;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Shows the home page: its header, its description and its picture, placed beside or around the
 * description as the reply says.
 */
public class HomeFragment extends Fragment {
	private TextView _tvHeader;
	private TextView _tvDescription;
	private ImageView _ivPicture;
	private LinearLayout _layoutContent;
	private ProgressDialog _progress;
	/**
	 * Written by doIt on the worker thread and read by onFinish only after the task has completed.
	 */
	private HomePageReply _homePage;
	private Bitmap _picture;
	/**
	 * Set in attempt and cleared in onPostExecute or onCancelled, so it is non-null exactly while
	 * a load runs.
	 */
	private FetchTask _fetchTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);

		_tvHeader = (TextView) rootView.findViewById(R.id.text_header);
		_tvDescription = (TextView) rootView.findViewById(R.id.text_description);
		_ivPicture = (ImageView) rootView.findViewById(R.id.image_home);
		_layoutContent = (LinearLayout) rootView.findViewById(R.id.layout_content);

		// A new load starts whenever the view is created again, for example after the fragment
		// comes back from the back stack.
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

	protected void attempt() {
		// A second call while a load runs returns here, so only one task and one dialog exist at a
		// time.
		if (_fetchTask != null) {
			return;
		}

		showProgressDialog(true);

		_fetchTask = new FetchTask();
		_fetchTask.execute((Void) null);
	}

	/**
	 * Supplies the message resource that showProgressDialog puts in the dialog.
	 */
	protected int getStatus() {
		return R.string.s_loading;
	}

	protected boolean doIt() {
		// On API 23 and later without READ_PHONE_STATE, this asks for the permission and returns
		// false, so onFinish leaves the views untouched. Nothing in this class starts the load
		// again after the answer.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
			getActivity().requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, 0);
			return false;
		}

		// The user id and UATHT token come from the stored login reply. A null reply counts as
		// failure.
		_homePage = MadrasaAPI.instance(getActivity()).getHomePage(getActivity(), MoeSettings.instance().getLogin().d.UserId, MoeSettings.instance().getLogin().d.UATHT);
		if (_homePage == null) {
			return false;
		}

		// The picture is fetched here too, off the UI thread; without it the texts still show.
		if (_homePage.d != null && _homePage.d.ImageURL != null) {
			// The picture is requested only when the reply names an image URL. A null response or
			// entity just leaves _picture null.
			HttpResponse r = new HttpRequester().GET(_homePage.d.ImageURL, null);
			if (r != null && r.getEntity() != null) {
				try {
					byte[] data = EntityUtils.toByteArray(r.getEntity());
					// BitmapFactory returns null for bytes it cannot decode, which again leaves
					// the picture unset rather than failing the load.
					_picture = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	protected void onFinish(boolean success) {
		// Both the task's result and the reply's own response id must say success before any view
		// is filled.
		if (success && BaseFragmentActivity.isResponseIdSuccess(getActivity(), _homePage.d)) {
			_tvHeader.setText(_homePage.d.HeaderPara);
			_tvDescription.setText(_homePage.d.Description);
			// Without a decoded picture the image view keeps its layout content, but it is still
			// moved by placePicture.
			if (_picture != null) {
				_ivPicture.setImageBitmap(_picture);
			}
			placePicture(_homePage.d.ImagePosToDescription);
		}
	}

	/**
	 * LEFT and RIGHT put the picture beside the description, LEFT_TOP above it on the left and
	 * RIGHT_BOTTOM below it on the right.
	 */
	private void placePicture(int position) {
		// LEFT gives first and beside, so the layout is horizontal with the picture at index 0.
		// RIGHT_BOTTOM gives neither, so it is vertical and right-aligned with the picture after
		// the description. Any value outside the four is laid out like RIGHT_BOTTOM.
		boolean first = position == ParamValue.LEFT || position == ParamValue.LEFT_TOP;
		boolean beside = position == ParamValue.LEFT || position == ParamValue.RIGHT;

		_layoutContent.setOrientation(beside ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		_layoutContent.setGravity(first ? Gravity.LEFT : Gravity.RIGHT);
		// The picture is removed before being re-added, because addView throws for a child that
		// already has a parent. Index 1 then means after the first remaining child.
		_layoutContent.removeView(_ivPicture);
		_layoutContent.addView(_ivPicture, first ? 0 : 1);
	}

	private void showProgressDialog(boolean show) {
		if (show) {
			// The four-argument show makes an indeterminate dialog that the user cannot cancel.
			_progress = ProgressDialog.show(getActivity(), null, getString(getStatus()), true);
		} else {
			_progress.dismiss();
			_progress = null;
		}
	}

	/**
	 * doInBackground runs on a worker thread. onPostExecute and onCancelled run on the UI thread,
	 * so they may touch views and the dialog.
	 */
	public class FetchTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return doIt();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Cleared before onFinish, so that code run from onFinish could start a fresh attempt.
			_fetchTask = null;
			showProgressDialog(false);
			onFinish(success);
		}

		@Override
		protected void onCancelled() {
			// After cancel(true), this runs instead of onPostExecute, so a cancelled load never
			// reaches onFinish.
			_fetchTask = null;
			showProgressDialog(false);
		}
	}
}
