package com.neusoft.nmaf.im;

/**
 * IM 的便捷方法
 */
public class ImHelper {

    /**
     * 是否已登录（登录状态由 ImClient 保存）
     */
    public static boolean isLoggedIn() {
        return ImClient.isLoggedIn();
    }
}
