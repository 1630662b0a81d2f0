/*
 * Collects request parameters in the order they are added and keeps plain values apart from files.
 * It then converts them into either the HTTP library's form parameters or a JSON body. The form
 * conversion turns every plain value into a string and includes the files. The JSON conversion
 * keeps ints, longs and booleans as JSON numbers and booleans, and leaves the files out.
 */
package com.neusoft.nmaf.network.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数：表单参数、上传文件，或作为 JSON 请求体
 */
public class RequestParams {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        // A null key or value is dropped without error, so put("a", null) leaves any earlier "a"
        // in place instead of clearing it.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, CharSequence value) {
        put(key, value == null ? null : value.toString());
    }

    /**
     * Stored as a boxed Integer, so toJson writes 5 and not "5".
     */
    public void put(String key, int value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, value);
    }

    public void put(String key, boolean value) {
        params.put(key, value);
    }

    /**
     * Fails early for a null or missing file. The exception message is the key or the path.
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? key : file.getPath());
        }
        files.put(key, file);
    }

    /**
     * Removes the key from both maps, because the same key can be in either one or in both.
     */
    public void remove(String key) {
        params.remove(key);
        files.remove(key);
    }

    public boolean has(String key) {
        return params.containsKey(key) || files.containsKey(key);
    }

    /** 转为 loopj 的参数 */
    public com.loopj.android.http.RequestParams toLoopjParams() {
        com.loopj.android.http.RequestParams result = new com.loopj.android.http.RequestParams();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Example: put("page", 2) and put("flag", true) become the strings "2" and "true".
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            try {
                result.put(entry.getKey(), entry.getValue());
            } catch (FileNotFoundException e) {
                // checked when it was put
            }
        }
        return result;
    }

    /** 转为 JSON 请求体，数值保持数值 */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // keys are never null
        }
        return json;
    }

    @Override
    public String toString() {
        // Shows only the plain values; files are not listed.
        return params.toString();
    }
}
