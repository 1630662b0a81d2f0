/*
 * Passes the target file and the append and rename flags on to the library's file download
 * handler. Both result callbacks have empty bodies, so a plain instance ignores the outcome.
 */
package com.neusoft.nmaf.network.http;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * 下载到文件的回调（loopj 的文件回调）
 */
public class FileHttpResponseHandler extends FileAsyncHttpResponseHandler {

    public FileHttpResponseHandler(File file, boolean append, boolean renameIfExists) {
        super(file, append, renameIfExists);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
    }
}
