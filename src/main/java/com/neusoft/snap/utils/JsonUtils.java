/*
 * Wraps one shared Gson instance to turn JSON text into objects or lists and back, and adds
 * null-tolerant readers over org.json JSONObject values. The parsing methods catch every exception
 * and return null, so a caller cannot tell malformed input from a null argument. parse,
 * parseObject, parseList, optString and optInt only forward to fromJson, fromJsonList, getString
 * and getInt, so a change to those four reaches the aliases too.
 */
package com.neusoft.snap.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 工具（Gson）；解析失败返回 null
 */
public class JsonUtils {
    /**
     * Gson instances are thread-safe, so this single instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // A top-level value that is not an array makes getAsJsonArray throw, and the catch
            // turns that into null; an empty array gives an empty list.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            List<T> list = new ArrayList<T>();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, clazz));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String getString(JSONObject json, String key) {
        // A missing key and a JSON null both give an empty string; the isNull check matters
        // because optString alone turns a JSON null into the text "null".
        return json == null || json.isNull(key) ? "" : json.optString(key, "");
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
