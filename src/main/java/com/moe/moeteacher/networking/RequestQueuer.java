/*
 * Keeps one Volley RequestQueue for the process, created on the first getInstance call from that
 * call's application context. Every request is sent through addToRequestQueue, which first checks
 * that a network is connected. Requests can later be cancelled in bulk by tag.
 */
package com.moe.moeteacher.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app.
 */
public class RequestQueuer {
    private static RequestQueuer mInstance;
    private final Context mContext;
    private final RequestQueue mRequestQueue;

    private RequestQueuer(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        // Contexts passed to later getInstance calls are ignored.
        mContext = context.getApplicationContext();
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * Synchronized, so two threads calling at once still create only one queue.
     */
    public static synchronized RequestQueuer getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestQueuer(context);
        }
        return mInstance;
    }

    /**
     * Queues the request and returns true, or returns false without queuing it when there is no
     * network connection.
     */
    public <T> boolean addToRequestQueue(Request<T> request) {
        // Connectivity is checked on every call, not cached, so a dropped network makes the next
        // add return false at once.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        mRequestQueue.add(request);
        return true;
    }

    public void cancelRequest(Object tag) {
        // Cancels every queued or running request whose tag equals this one; cancelled requests
        // deliver no response.
        mRequestQueue.cancelAll(tag);
    }
}
