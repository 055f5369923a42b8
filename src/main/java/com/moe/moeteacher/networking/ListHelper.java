/*
 * Drives progress and the no-data state through a ListView's empty view: a queued request puts an
 * indeterminate ProgressBar there, and dismissing swaps in a TextView with the no-data message.
 * Each swap builds a new view tagged EMPTY_LIST_VIEW, removes the previous tagged view from the
 * root and adds the new one. Requests go to the RequestQueuer singleton, but on Android M and
 * later only once READ_PHONE_STATE is granted.
 */
package com.moe.moeteacher.networking;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.moe.moeteacher.R;

/**
 * Request helper that shows progress and the no-data message as the list's empty view
 */
public class ListHelper implements IRequestHelper {
    /**
     * Tag that marks the current empty view so the next swap can find and remove it.
     */
    private static final String EMPTY_LIST_VIEW = "EMPTY_LIST_VIEW";
    private Activity mContext;
    private ListView mListView;
    private ViewGroup mRootView;
    private int mNoDataResId;
    private DefaultErrorListener mDefaultErrorListener = null;

    public ListHelper(Activity context, ListView listView, ViewGroup rootView, int noDataResId) {
        mContext = context;
        mListView = listView;
        mRootView = rootView;
        mNoDataResId = noDataResId;
    }

    @Override
    public void showProgressMessage(int messageId) {
        // messageId is ignored; progress is always a bare spinner.
        setupEmptyView(mListView, mRootView);
    }

    @Override
    public void dismissProgressMessage() {
        setupEmptyView(mListView, mRootView, mNoDataResId);
    }

    @Override
    public DefaultErrorListener getDefaultErrorListener() {
        // Created once and reused, so every request from this helper shares the same listener.
        if (mDefaultErrorListener == null) {
            mDefaultErrorListener = new DefaultErrorListener(mContext) {
                @Override
                public void dismissProgressUi() {
                    dismissProgressMessage();
                }
            };
        }

        return mDefaultErrorListener;
    }

    @Override
    public <T> void addRequest(Request<T> request) {
        boolean networkConnected;

        // On Android M and later without READ_PHONE_STATE, the request is not queued: the
        // permission is requested with request code 0 and nothing here retries the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            String[] strPermissions = {Manifest.permission.READ_PHONE_STATE};
            mContext.requestPermissions(strPermissions, 0);
        } else {
            networkConnected = RequestQueuer.getInstance(mContext).addToRequestQueue(request);
            // A false return from the queue is handled as no network: the empty view shows the
            // no-data text and an alert reports the missing connection.
            if (!networkConnected) {
                showNoNetworkConnectionMessage();
            } else {
                showProgressMessage(0);
            }
        }
    }

    @Override
    public void cancelRequest(Object tag) {
        RequestQueuer.getInstance(mContext).cancelRequest(tag);
    }

    protected void setupEmptyView(ListView listView, ViewGroup rootView) {
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        setupEmptyView(listView, rootView, progressBar);
    }

    protected void setupEmptyView(ListView listView, ViewGroup rootView, int messageId) {
        TextView tvMessage = new TextView(mContext);
        tvMessage.setText(messageId);
        setupEmptyView(listView, rootView, tvMessage);
    }

    private void setupEmptyView(ListView listView, ViewGroup rootView, View view) {
        // Without a root view nothing changes, not even the list's empty view.
        if (rootView == null) {
            return;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(params);
        view.setTag(EMPTY_LIST_VIEW);

        // setEmptyView only toggles this view's visibility by adapter content, so the view must
        // also be added to the hierarchy below to appear.
        listView.setEmptyView(view);

        // Removing the old tagged view first keeps a single empty view in the root across repeated
        // show and dismiss calls.
        View currentView = rootView.findViewWithTag(EMPTY_LIST_VIEW);
        if (currentView != null) {
            rootView.removeView(currentView);
        }

        rootView.addView(view);
    }

    private void showNoNetworkConnectionMessage() {
        dismissProgressMessage();

        new AlertDialog.Builder(mContext)
                .setMessage(R.string.msg_not_network_connection)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.s_ok, null)
                .create()
                .show();
    }
}
