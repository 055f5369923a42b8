/*
 * Contract for queuing Volley requests, cancelling them by tag and showing or hiding progress,
 * plus an error listener tied to that progress UI.
 */
package com.moe.moeteacher.networking;

import com.android.volley.Request;

public interface IRequestHelper {
    /**
     * Show (circular) progress bar
     */
    public void showProgressMessage(int messageId);

    /**
     * Hide (circular) progress bar
     */
    public void dismissProgressMessage();

    public DefaultErrorListener getDefaultErrorListener();

    public <T> void addRequest(Request<T> request);

    public void cancelRequest(Object tag);
}
