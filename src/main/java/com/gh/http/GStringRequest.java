/*
 * A Volley string request that builds its result from the raw response bytes decoded as UTF-8,
 * paired with the cache entry Volley derives from the response headers; both constructors only
 * pass their arguments to StringRequest.
 */
package com.gh.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class GStringRequest extends StringRequest {

	public GStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	// Always decodes the body as UTF-8, ignoring the response charset header.
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this branch is not expected to
            // run; if it does, the request fails through the error listener with a ParseError
            // instead of throwing.
            return Response.error(new ParseError(e));
        }
	}

	public GStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
	
	

}
