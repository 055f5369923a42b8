/*
 * Sends a request body serialized to JSON by Gson and turns the reply back into an instance of the
 * given class. Volley calls getHeaders, getBodyContentType and getBody while sending. It then
 * calls parseNetworkResponse on its worker thread, and deliverResponse on its delivery thread with
 * the parsed object. Parse failures go to the error listener as a ParseError.
 */
package com.moe.moeteacher.networking;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that sends an object as JSON and parses the reply into the given class.
 *
 * @param <T> type of the reply
 */
public class GsonRequest<T> extends Request<T> {
    private static final String CHARSET = "utf-8";
    private final Gson mGson = new Gson();
    /**
     * Gson maps the reply JSON onto this class's fields by name.
     */
    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private final String mContentType;
    private final Object mBody;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, String contentType, Object body,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mHeaders = headers;
        mContentType = contentType;
        mBody = body;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's defaults, so callers need not pass an empty map.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // For example, a content type of application/json goes out as "application/json;
        // charset=utf-8", matching the bytes getBody writes.
        return mContentType + "; charset=" + CHARSET;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // The whole body object is serialized on each call, and its string is encoded in the
            // same UTF-8 that the content type declares.
            return mGson.toJson(mBody).getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header, falling back to UTF-8 when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
            // Cache headers are parsed from the same reply, so Volley can cache the result as the
            // server allows.
            return Response.success(mGson.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // A bad charset name or malformed JSON both end at the error listener rather than
            // throwing.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
