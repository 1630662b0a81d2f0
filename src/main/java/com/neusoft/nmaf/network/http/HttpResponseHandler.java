/*
 * Turns the library's raw byte callbacks into JSON callbacks. The body is decoded with the
 * handler's charset and parsed by JSONTokener, then sent to a callback by the kind of its
 * top-level value. The byte-level pair of callbacks is final, so subclasses override only the
 * JSON-level hooks. The (int, JSONObject) hook forwards to the single-argument hook, so overriding
 * either one receives objects.
 */
package com.neusoft.nmaf.network.http;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * HTTP 回调：在主线程把 JSON 对象交给 onSuccess(int, JSONObject) / onSuccess(JSONObject)，
 * JSON 数组交给 onSuccess(int, JSONArray)，网络错误、HTTP 错误或无法解析的内容交给 onFailure(Throwable, String)。
 */
public class HttpResponseHandler extends AsyncHttpResponseHandler {

    public HttpResponseHandler() {
        // Tying the handler to the main looper makes every callback run on the UI thread, whatever
        // thread started the request.
        super(Looper.getMainLooper());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onSuccess(int statusCode, JSONArray response) {
    }

    public void onFailure(Throwable error, String content) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String content = decode(responseBody);
        Object json;
        try {
            // Surrounding whitespace is trimmed first. A body that is empty or only whitespace
            // makes nextValue throw, so it goes to onFailure.
            json = new JSONTokener(content.trim()).nextValue();
        } catch (JSONException e) {
            onFailure(e, content);
            return;
        }
        if (json instanceof JSONObject) {
            onSuccess(statusCode, (JSONObject) json);
        } else if (json instanceof JSONArray) {
            onSuccess(statusCode, (JSONArray) json);
        } else {
            // A top-level string, number, boolean or JSON null counts as a failure. Example: a
            // body of 42.
            onFailure(new JSONException("Unexpected response: " + content), content);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (error == null) {
            // Makes sure onFailure always gets an error. Example: status 500 with a null error
            // gives an Exception with the message "HTTP 500".
            error = new Exception("HTTP " + statusCode);
        }
        onFailure(error, decode(responseBody));
    }

    private String decode(byte[] body) {
        if (body == null) {
            return "";
        }
        try {
            // Falls back to the platform's default charset if getCharset names one that is not
            // supported.
            return new String(body, getCharset());
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(body);
        }
    }
}
