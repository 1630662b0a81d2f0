/*
 * Gives a download directory that has been created and is ready to use, preferring app-specific
 * external storage.
 */
package com.neusoft.snap.storage;

import android.content.Context;
import android.os.Environment;

import com.neusoft.snap.SnapApplication;

import java.io.File;

/**
 * 存储目录
 */
public class StorageDirs {

    /**
     * 下载目录：应用的外部下载目录，没有外部存储时用内部存储下的 download
     */
    public static File getDownloadDir() {
        Context context = SnapApplication.appContext;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, which is when the
        // internal fallback is used.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The result of mkdirs is ignored; it is also false when the directory already exists.
        dir.mkdirs();
        return dir;
    }
}
