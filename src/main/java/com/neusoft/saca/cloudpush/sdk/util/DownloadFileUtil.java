/*
 * Downloads a URL into a local file asynchronously through one AsyncHttpClient, keeping the handle
 * of each request it starts. downloadFile uses the caller's response handler, or else a default
 * one that writes to targetFileName and only logs its callbacks. The resulting RequestHandle goes
 * into a shared list. getInstance returns a lazily created shared object.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class DownloadFileUtil {

	private static final String TAG = "DownloadFileUtil";
	private static DownloadFileUtil instance = null;

	private AsyncHttpClient asyncHttpClient;

	/**
	 * Holds the handle of every started download in start order; getRequestHandles returns this
	 * same list, not a copy.
	 */
	private final List<RequestHandle> requestHandles = new LinkedList<RequestHandle>();

	public DownloadFileUtil() {
		// Each request gets a new BasicHttpContext whose parent is the client's context, so
		// per-request attributes land on the child while lookups still fall through to the shared
		// context.
		this.asyncHttpClient = new AsyncHttpClient() {
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(
					DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType,
					ResponseHandlerInterface responseHandler, Context context) {
				return super.newAsyncHttpRequest(client,
						new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler,
						context);
			}
		};
	}

	public static DownloadFileUtil getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null) {
			instance = new DownloadFileUtil();
		}
		return instance;
	}

	public List<RequestHandle> getRequestHandles() {
		return requestHandles;
	}

	public void addRequestHandle(RequestHandle handle) {
		if (null != handle) {
			requestHandles.add(handle);
		}
	}

	private ResponseHandlerInterface getResponseHandler(final String targetFileName) {
		ResponseHandlerInterface responseHandler = new FileAsyncHttpResponseHandler(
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
			public void onProgress(long bytesWritten, long totalSize) {
			}
		};
		return responseHandler;
	}

	public void downloadFile(Context context, String url, String targetFileName, ResponseHandlerInterface responseHandler) {
		if (null == responseHandler) {
			// When the caller supplies a handler, targetFileName is not used at all.
			responseHandler = getResponseHandler(targetFileName);
		}
		addRequestHandle(asyncHttpClient.get(context, url, (Header[]) null, (RequestParams) null, responseHandler));
	}

}
