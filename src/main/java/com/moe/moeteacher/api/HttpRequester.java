/*
 * Sends HTTP requests through one Apache client per instance, reused for every call, with a 5000
 * ms connect timeout and a 25000 ms wait for data. GET and POST return the response, or null when
 * the request fails with an I/O error; POST sends its string body as UTF-8 bytes.
 */
package com.moe.moeteacher.api;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequester {

	/**
	 * When true, each POST logs its URI to logcat at debug level.
	 */
	private static boolean LOG_REQUEST = true;

	private HttpClient _httpClient;

	public HttpRequester() {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 25000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		_httpClient = new DefaultHttpClient(httpParameters);
	}

	/**
	 * Returns null on a protocol or I/O failure; on success the body is left unread, so the caller
	 * must read or release it.
	 */
	public HttpResponse GET(String uri, Header[] headers) {
		HttpResponse res = null;
		HttpGet get = new HttpGet(uri);
		if (headers != null)
			get.setHeaders(headers);

		try {
			res = _httpClient.execute(get);
		} catch (ClientProtocolException e) {
			return res;
		} catch (IOException e) {
			return res;
		}
		return res;
	}

	public HttpResponse POST(String uri, Header[] headers, String param) {
		if (LOG_REQUEST) {
			Log.d("MOE POST link: ", uri);
		}
		HttpResponse res = null;
		HttpPost post = new HttpPost(uri);
		if (headers != null)
			post.setHeaders(headers);

		try {
			// UTF-8 is a standard charset, so this catch is not expected to run; a null param
			// throws NullPointerException here, outside any catch.
			post.setEntity(new ByteArrayEntity(param.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			// If execute throws, the error is printed and res stays null, which is the value
			// callers then see.
			res = _httpClient.execute(post);
			// The callers read only a 200 reply; any other frees its connection here for the
			// next request.
			if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				EntityUtils.consumeQuietly(res.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}
}
