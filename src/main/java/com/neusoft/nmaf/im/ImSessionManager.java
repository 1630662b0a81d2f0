/*
 * A lazily created singleton with no state of its own. Its onExit method only marks the shared
 * SessionManager as inactive.
 */
package com.neusoft.nmaf.im;

import com.neusoft.snap.utils.SessionManager;

/**
 * IM 会话：退出主页时会话不再活动
 */
public class ImSessionManager {
    private static ImSessionManager sInstance;

    public static synchronized ImSessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImSessionManager();
        }
        return sInstance;
    }

    public void onExit() {
        SessionManager.getInstance().setActive(false);
    }
}
