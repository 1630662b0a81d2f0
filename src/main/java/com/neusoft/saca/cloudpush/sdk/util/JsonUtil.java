/*
 * Thin Gson helpers for parsing and serializing, plus text-formatted assembly of flat JSON
 * objects.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;

public class JsonUtil {

	private static final String TAG = "JsonUtil";

	private static final String JSON_FORMAT = "\"%s\":\"%s\"";


	public static <T> T fromJson(String jsonStr, Class<T> cls) {
		T t = null;
		Gson gson = new Gson();
		try {
			t = gson.fromJson(jsonStr, cls);
		} catch (JsonSyntaxException ex) {
			CPLog.e(TAG, "fromJson", ex);
		}
		return t;
	}

	public static String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	public static String getJsonStr(String key, String json) {
		return String.format(JSON_FORMAT, key, json);
	}

	public static String getAllJsonStr(String... jsonStrs) {
		String retVal = "{}";
		if (jsonStrs != null) {
			String removeStr = " ";
			for (String tempStr : jsonStrs) {
				removeStr += tempStr + ",";
			}
			// Example: "\"a\":\"1\"" and "\"b\":\"2\"" become " \"a\":\"1\",\"b\":\"2\",";
			// dropping the last comma and trimming gives {"a":"1","b":"2"}. With no arguments the
			// substring is empty, giving "{}".
			removeStr = "{" + removeStr.substring(0, removeStr.length() - 1).trim() + "}";
			retVal = removeStr;
		}
		return retVal;
	}

}
