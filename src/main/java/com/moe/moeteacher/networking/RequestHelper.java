/*
 * Keeps one ProgressDialog per helper, created in the constructor, which dismissProgressMessage
 * and the default error listener hide. Both addRequest forms hand requests to the RequestQueuer
 * singleton and raise a no-network alert on a false return; only the form taking a message id
 * checks READ_PHONE_STATE first and shows the dialog.
 */
package com.moe.moeteacher.networking;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Request;
import com.moe.moeteacher.R;

/**
 * Request helper that shows progress in a dialog
 */
public class RequestHelper implements IRequestHelper {
    private Activity mContext;
    private ProgressDialog mProgressDialog = null;
    private DefaultErrorListener mDefaultErrorListener = null;


    public RequestHelper(Activity context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(context);
    }

    @Override
    public void showProgressMessage(int messageId) {
        // messageId must be a string resource id, since it is resolved with getString before
        // showing.
        mProgressDialog.setMessage(mContext.getString(messageId));
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressMessage() {
        mProgressDialog.dismiss();
    }

    @Override
    public DefaultErrorListener getDefaultErrorListener() {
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
        // No permission check and no progress dialog here; only the no-network alert is handled.
        boolean networkConnected = RequestQueuer.getInstance(mContext).addToRequestQueue(request);
        if (!networkConnected) {
            showNoNetworkConnectionMessage();
        }
    }

    @Override
    public void cancelRequest(Object tag) {
        RequestQueuer.getInstance(mContext).cancelRequest(tag);
    }

    public <T> void addRequest(Request<T> request, int messageId) {
        boolean networkConnected;

        // On Android M and later without READ_PHONE_STATE, the request is dropped after asking for
        // the permission with request code 0, and no progress is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] strPermissions = {Manifest.permission.READ_PHONE_STATE};
            mContext.requestPermissions(strPermissions, 0);
        } else {
            networkConnected = RequestQueuer.getInstance(mContext).addToRequestQueue(request);
            if (!networkConnected) {
                showNoNetworkConnectionMessage();
            } else{
                showProgressMessage(messageId);
            }
        }
    }

    private void showNoNetworkConnectionMessage() {
        // Hides the dialog first so it does not stay behind the alert.
        dismissProgressMessage();

        new AlertDialog.Builder(mContext)
                .setMessage(R.string.msg_not_network_connection)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.s_ok, null)
                .create()
                .show();
    }
}
