/*
 * Volley request that sends a GHMultipartPostBean's own body and content type and parses the reply
 * as a JSON object. Errors reach GHBaseActionV2's multipart listener through Volley's error path,
 * and a parsed object reaches that listener's onResponse through deliverResponse.
 */
package com.gh.core;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GHMultipartRequest extends Request<JSONObject> {

    GHMultipartPostBean bean;
    Context context;
    GHBaseActionV2.GHMultiparRequestListener mListener;

    public GHMultipartRequest(int method, String url, GHBaseActionV2.GHMultiparRequestListener listener, GHMultipartPostBean bean, Context context) {
        // The listener is passed up as the error listener and kept here for deliverResponse.
        super(method, url, listener);
        this.bean = bean;
        this.context = context;
        mListener = listener;
    }

    public GHMultipartPostBean getBean() {
        return bean;
    }

    @Override
    public String getBodyContentType() {
        return bean.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A write failure fails the request, so no partial body is sent; the listener gets the error.
            bean.writeTo(bos);
        } catch (IOException e) {
            throw new AuthFailureError("multipart body not written", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            // parseCharset reads the charset from the Content-Type header and falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed from the response so Volley can cache it as its headers
            // allow.
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException encodingException) {
            // Either failure becomes a ParseError, which Volley delivers to the error listener
            // instead of onResponse.
            result = Response.error(new ParseError(encodingException));
        } catch (JSONException jsonException) {
            result = Response.error(new ParseError(jsonException));
        }

        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this only for a successful parse.
        mListener.onResponse(response);
    }
}
