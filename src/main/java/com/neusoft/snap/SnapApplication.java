/*
 * In onCreate the Application stores itself and its contexts in static fields for global access,
 * and sets up the Universal Image Loader singleton with memory and disk caching as the default.
 * The static fields stay null until onCreate has run.
 */
package com.neusoft.snap;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：保存全局 Context，初始化图片加载器
 */
public class SnapApplication extends Application {
    private static SnapApplication sInstance;
    public static Context context;
    public static Context appContext;
    /** 个人资料完整度（百分比） */
    public static int completion;

    public static SnapApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        context = this;
        appContext = getApplicationContext();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // This must run before other code calls ImageLoader.getInstance().displayImage, as
        // ImagePagerActivity does without any setup of its own.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
    }
}
