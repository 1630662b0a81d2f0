package com.neusoft.snap.utils;

import com.neusoft.nmaf.im.ProfileManager;

/**
 * The login of the current user. The app logs in with the user id (see ProfileManager.getLastLoginInfo),
 * so the login id is the current user's id.
 */
public class LoginInfoManager {

    private static LoginInfoManager instance = new LoginInfoManager();

    public static LoginInfoManager getInstance() {
        return instance;
    }

    public String getLoginId() {
        return ProfileManager.getInstance().getCurrentUserId();
    }
}
