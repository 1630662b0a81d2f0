package com.neusoft.snap.utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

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
        if (!loader.isInited()) {
            return;
        }
        MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
    }
}
