package com.neusoft.snap.utils;

/**
 * 选取照片 (taking or picking a photo, see PhotoDialog)
 */
public class PhotoPicker {

    /** 照片选好后的回调: the path of the picture, cut to the size asked for */
    public interface PhotoPickListener {
        void onAvatarPicked(String path);
    }
}
