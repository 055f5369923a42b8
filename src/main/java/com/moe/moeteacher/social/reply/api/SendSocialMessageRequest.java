/*
 * Posts the reply body as JSON to the ReplyToSocialMessage endpoint of the stored service address
 * and has GsonRequest parse the answer into a SendSocialMessageReply.
 */
package com.moe.moeteacher.social.reply.api;

import android.content.Context;

import com.android.volley.Response;
import com.moe.moeteacher.config.Pref;
import com.moe.moeteacher.networking.GsonRequest;
import com.moe.moeteacher.networking.RequestConfiguration;

/**
 * Represents the request for the SendSocialMessage service
 */
public class SendSocialMessageRequest extends GsonRequest<SendSocialMessageReply> {

    private static final String NAME = "/ReplyToSocialMessage";

    public SendSocialMessageRequest(final Context context, final Object bodyObj, final Response.Listener<SendSocialMessageReply> listener,
                                    final Response.ErrorListener errorListener) {

        // The service address is read when the request is built, so a later change affects only
        // requests created after it.
        super(Method.POST, Pref.getServiceAddress(context) + NAME, SendSocialMessageReply.class, RequestConfiguration.REQUEST_HEADERS, RequestConfiguration.APPLICATION_JSON,
                bodyObj, listener, errorListener);
    }
}
