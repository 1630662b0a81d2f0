/*
 * Static helpers for three unrelated Android tasks: evicting one image URL from the Universal
 * Image Loader's memory and disk caches, looking up a running process's name by pid through
 * ActivityManager, and hiding the soft keyboard for a view's window. The methods share no state
 * and can be called in any order.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * 图片缓存工具
 */
public class ImageCacheUtils {

    /**
     * Drops the image of this URL from the image loader's memory and disk caches, so that the next
     * display fetches it again.
     */
    public static void removeCache(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        // When the loader has not been initialised, the method returns without touching its
        // caches.
        if (!loader.isInited()) {
            return;
        }
        MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
    }

    /**
     * 进程名：pid 对应的正在运行的进程，找不到时为 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null; that case ends in null, and so does a pid that
        // matches no entry.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
