package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.b;
import com.loopj.android.http.f;
import com.loopj.android.http.r;
import com.loopj.android.http.s;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class DownloadFileUtil {

	private static final String TAG = "DownloadFileUtil";
	private static DownloadFileUtil instance = null;

	private com.loopj.android.http.a asyncHttpClient;

	private final List<r> requestHandles = new LinkedList<r>();

	public DownloadFileUtil() {
		this.asyncHttpClient = new com.loopj.android.http.a() {
			@Override
			protected b newAsyncHttpRequest(
					DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType,
					s responseHandler, Context context) {
				return super.newAsyncHttpRequest(client,
						httpContext, uriRequest, contentType, responseHandler,
						context);
			}
		};
	}

	public static DownloadFileUtil getInstance() {
		if (instance == null) {
			instance = new DownloadFileUtil();
		}
		return instance;
	}

	public List<r> getRequestHandles() {
		return requestHandles;
	}

	public void addRequestHandle(r handle) {
		if (null != handle) {
			requestHandles.add(handle);
		}
	}

	private s getResponseHandler(final String targetFileName) {
		s responseHandler = new f(
				new File(targetFileName)) {

			@Override
			public void onStart() {
				CPLog.d(TAG, "offline file download start.");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				CPLog.d(TAG, "offline file transfer ok:" + statusCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				CPLog.e(TAG, "offline file transfer error:" + statusCode);
			}

			@Override
			public void onProgress(long arg0, long arg1) {
			}
		};
		return responseHandler;
	}

	public void downloadFile(Context context, String url, String targetFileName, s responseHandler) {
		if (null == responseHandler) {
			responseHandler = getResponseHandler(targetFileName);
		}
		addRequestHandle(asyncHttpClient.get(context, url, (Header[]) null, (RequestParams) null, responseHandler));
	}

}
