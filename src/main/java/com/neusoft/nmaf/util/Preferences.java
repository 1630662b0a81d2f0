/*
 * Wraps Android SharedPreferences for reading strings and booleans, and for writing them through a
 * chained Editor that saves with apply(). The file name is fixed at construction, so a per-user
 * instance keeps the user who was current then, even after a later switch.
 */
package com.neusoft.nmaf.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.snap.SnapApplication;

/**
 * SharedPreferences 包装；perUser 为 true 时每个用户一个文件
 */
public class Preferences {
    private final String fileName;

    public Preferences(String name) {
        this(name, false);
    }

    public Preferences(String name, boolean perUser) {
        // With perUser true, name "settings" and current user 42 give the file "settings_42".
        fileName = perUser ? name + "_" + ProfileManager.getInstance().getCurrentUserId() : name;
    }

    private SharedPreferences prefs() {
        // Looked up on each call rather than cached; MODE_PRIVATE keeps the file to this app.
        return SnapApplication.appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public Editor edit() {
        return new Editor(prefs().edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor put(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor put(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
