/*
 * Posts the given param to the GetSocialMessages endpoint, and through GsonRequest parses the
 * response body into a SocialMessagesReply for the listener, or reports a failure to the error
 * listener.
 */
package com.moe.moeteacher.social.messages.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.moe.moeteacher.config.Pref;
import com.moe.moeteacher.networking.GsonRequest;
import com.moe.moeteacher.networking.RequestConfiguration;

public class SocialMessagesRequest extends GsonRequest<SocialMessagesReply> {

    /**
     * Appended to the service address read from Pref, so the full URL follows that setting.
     */
    private static final String NAME = "/GetSocialMessages";

    public SocialMessagesRequest(Context context, Object param, Response.Listener<SocialMessagesReply> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, Pref.getServiceAddress(context) + NAME, SocialMessagesReply.class,
                RequestConfiguration.REQUEST_HEADERS, RequestConfiguration.APPLICATION_JSON, param, listener, errorListener);
    }
}
