/*
 * Pulls through one XML document and copies the trimmed text of each known element into the
 * matching ServiceConfig field. Unknown elements are skipped, and settings left out keep their
 * defaults: wifiStatus true, the other booleans false, strings null. A read or parse error is
 * logged through CPLog and also yields null, so a caller cannot tell a broken config from a
 * missing one.
 */
package com.neusoft.saca.cloudpush.sdk.config;

import android.content.Context;
import android.util.Xml;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.util.MResource;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the SDK's config: the file cloudpush_config.xml in the SDK folder (PathUtil.getSdkRootPath)
 * when there is one, else the app's res/xml/cloudpush_config.xml. Each setting is an element
 * named as its ServiceConfig field, e.g. &lt;serverUrl&gt;http://host:port/&lt;/serverUrl&gt;.
 * Null when there is no config.
 */
public class XmlConfigUtil {

	private static final String TAG = "XmlConfigUtil";
	public static final String CONFIG_NAME = "cloudpush_config";

	public static ServiceConfig getConfig(Context context) {
		InputStream in = null;
		try {
			XmlPullParser parser;
			File file = new File(PathUtil.getSdkRootPath(context), CONFIG_NAME + ".xml");
			if (file.exists()) {
				in = new FileInputStream(file);
				parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
			} else {
				// An id of 0 means the app ships no res/xml/cloudpush_config, so there is nothing
				// to read.
				int id = MResource.getIdByName(context, "xml", CONFIG_NAME);
				if (id == 0) {
					return null;
				}
				parser = context.getResources().getXml(id);
			}
			ServiceConfig config = new ServiceConfig();
			String name = null;
			// Only the current element name is tracked, not a path, so
			// <a><serverUrl>x</serverUrl></a> still sets serverUrl.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
				} else if (event == XmlPullParser.END_TAG) {
					// Clearing the name keeps the whitespace after </serverUrl> from being read as
					// its value, which would otherwise overwrite it with "" after trim.
					name = null;
				} else if (event == XmlPullParser.TEXT && name != null) {
					String value = parser.getText().trim();
					if ("serverUrl".equals(name)) {
						config.serverUrl = value;
					} else if ("socket".equals(name)) {
						// Boolean.parseBoolean is true only for "true" in any case; "yes" or "1"
						// give false.
						config.socket = Boolean.parseBoolean(value);
					} else if ("debug".equals(name)) {
						config.debug = Boolean.parseBoolean(value);
					} else if ("sdcardDb".equals(name)) {
						config.sdcardDb = Boolean.parseBoolean(value);
					} else if ("wifiStatus".equals(name)) {
						config.wifiStatus = Boolean.parseBoolean(value);
					} else if ("host".equals(name)) {
						config.host = value;
					} else if ("sslPubkey".equals(name)) {
						config.sslPubkey = value;
					}
				}
			}
			return config;
		} catch (Exception e) {
			CPLog.e(TAG, "config error", e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
