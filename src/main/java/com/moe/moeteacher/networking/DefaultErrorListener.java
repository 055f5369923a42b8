/*
 * Volley error callback that first lets its owner hide the progress UI, then logs the error and,
 * unless the error has a cause, shows a toast. Subclasses supply dismissProgressUi; ListHelper and
 * RequestHelper create them anonymously.
 */
package com.moe.moeteacher.networking;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.moe.moeteacher.R;

/**
 * Logs the error and shows it as a toast
 */
public abstract class DefaultErrorListener implements Response.ErrorListener {
    private Context mContext = null;

    public DefaultErrorListener(Context context) {
        mContext = context;
    }

    public abstract void dismissProgressUi();

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismisses progress before anything else so the UI is not left spinning on any branch.
        dismissProgressUi();

        if (error == null) {
            Log.i("onErrorResponse", mContext.getString(R.string.err_unknown_error));
            Toast.makeText(mContext, R.string.err_unknown_error, Toast.LENGTH_LONG).show();
        } else if (error.getCause() != null) {
            Log.i("onErrorResponse", String.valueOf(error.getCause().getMessage()));
            error.getCause().printStackTrace();
        } else if (error.networkResponse == null) {
            Log.i("onErrorResponse", mContext.getString(R.string.err_unknown_error));
            Toast.makeText(mContext, R.string.err_unknown_error, Toast.LENGTH_LONG).show();
        } else {
            Log.i("onErrorResponse", mContext.getString(R.string.err_server_error) + " " + error.networkResponse.statusCode);
            Toast.makeText(mContext, mContext.getString(R.string.err_server_error) + " " + error.networkResponse.statusCode, Toast.LENGTH_LONG).show();
        }
    }
}
