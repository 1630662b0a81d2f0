/*
 * Builds service addresses as plain strings, each one a path added to the root that getBaseUrl
 * resolves. The root is looked up again on every call with no caching, so a changed preference
 * takes effect on the next address built. The path getters join fixed segments, and the avatar
 * getters insert the user id as given. Getters that take query values pass them through encode
 * first. The mobile/ and media/ sub-roots are built the same way and reused by the avatar getters.
 */
package com.neusoft.nmaf.im.config;

import android.content.Context;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.SnapApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务地址。所有地址都建在一个服务根地址上：设置 PREFS_NAME/KEY_BASE_URL 优先，
 * 否则取字符串资源 api_base_url。根地址以 "/" 结尾。
 */
public class ApiUrls {
    public static final String PREFS_NAME = "app_settings";
    public static final String KEY_BASE_URL = "api_base_url";

    public static String getBaseUrl() {
        // Uses the static application context, so no Context argument is needed, but
        // SnapApplication.appContext must be set before the first call.
        Context context = SnapApplication.appContext;
        String url = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, null);
        // A stored value of length zero counts as missing.
        if (url == null || url.length() == 0) {
            url = context.getString(R.string.api_base_url);
        }
        // Example: a root ending in "api" gets a "/" added, so getMobileUrl returns
        // ".../api/mobile/" and not ".../apimobile/".
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Null becomes an empty string before encoding, so a missing value gives an empty parameter
     * and not the text "null". URLEncoder turns a space into "+" and reserved characters into %XX
     * escapes.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // ---------- 根地址 ----------
    public static String getWebimUrl() {
        return getBaseUrl();
    }

    public static String getMobileUrl() {
        return getBaseUrl() + "mobile/";
    }

    public static String getMediaRootUrl() {
        return getBaseUrl() + "media/";
    }

    public static String getAccountUrl() {
        return getBaseUrl() + "account/";
    }

    public static String getTenantUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return getBaseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    // ---------- 头像 ----------
    public static String getUserLargeAvatarUrl(String userId) {
        // The four avatar sizes differ only in the last path segment.
        // ContactHelper.invalidateUserCache removes the cache entries for the small, middle and
        // large forms by these exact strings.
        return getMediaRootUrl() + "avatar/user/" + userId + "/large";
    }

    public static String getUserMiddleAvatarUrl(String userId) {
        return getMediaRootUrl() + "avatar/user/" + userId + "/middle";
    }

    public static String getUserSmallAvatarUrl(String userId) {
        return getMediaRootUrl() + "avatar/user/" + userId + "/small";
    }

    public static String getUserOriginalAvatarUrl(String userId) {
        return getMediaRootUrl() + "avatar/user/" + userId + "/original";
    }

    /**
     * This path is under mobile/ and not media/, and it has no size segment.
     */
    public static String getMobileImageUrl(String userId) {
        return getMobileUrl() + "avatar/user/" + userId;
    }

    // ---------- 账号与个人信息 ----------
    public static String getSwordLoginUrl() {
        return getBaseUrl() + "sword/login";
    }

    public static String getUserProfileUpdateUrl() {
        return getBaseUrl() + "user/profile/update";
    }

    /**
     * Both name and value are encoded, so an "&" in a value cannot split the query. Example:
     * "nick" and "a b" give root + "user/profile/field?fieldName=nick&fieldValue=a+b".
     */
    public static String getUserProfileFieldUpdateUrl(String field, String value) {
        return getBaseUrl() + "user/profile/field?fieldName=" + encode(field) + "&fieldValue=" + encode(value);
    }

    public static String getCollectionRemarkUrl() {
        return getBaseUrl() + "collection/remark";
    }

    public static String getCollectUrl() {
        return getBaseUrl() + "collection/add";
    }

    public static String getGroupApplyUpdateUrl() {
        return getBaseUrl() + "group/apply/update";
    }

    public static String getFriendAddUrl() {
        return getBaseUrl() + "friend/add";
    }

    public static String getFriendDeleteUrl() {
        return getBaseUrl() + "friend/delete";
    }

    public static String getFriendSetStarUrl() {
        return getBaseUrl() + "friend/star";
    }

    public static String getTermsPageUrl() {
        return getBaseUrl() + "h5/terms";
    }

    public static String getContributeMobileUrl(String userId) {
        return getBaseUrl() + "h5/contribute?userId=" + encode(userId);
    }

    public static String getAttendanceUrl() {
        return getBaseUrl() + "h5/attendance";
    }

    // ---------- 研修（yxy） ----------
    public static String getUserInfoUrl() {
        return getBaseUrl() + "yxy/user/info";
    }

    public static String getUpdateUserInfoUrl() {
        return getBaseUrl() + "yxy/user/update";
    }

    public static String getTeacherInfoUrl() {
        return getBaseUrl() + "yxy/teacher/info";
    }

    public static String getUserUrlByIdUrl() {
        return getBaseUrl() + "yxy/user/urls";
    }

    public static String getWorksUrl() {
        return getBaseUrl() + "yxy/works";
    }

    public static String getCarouselUrl() {
        return getBaseUrl() + "yxy/carousel";
    }

    public static String getMessagesUrl() {
        return getBaseUrl() + "yxy/messages";
    }

    public static String getGuideBookByIdUrl() {
        return getBaseUrl() + "yxy/guidebook";
    }

    /**
     * Only categoryId is encoded; pageNo is added as a decimal int. Example: "7" and 2 give root +
     * "blog/list?categoryId=7&pageNo=2".
     */
    public static String getYxyBlogListUrl(String categoryId, int pageNo) {
        return getBaseUrl() + "blog/list?categoryId=" + encode(categoryId) + "&pageNo=" + pageNo;
    }

    public static String getWenyiyunBlogUrl(String blogId) {
        return getBaseUrl() + "blog/page?blogId=" + encode(blogId);
    }

    public static String getClassInfoUrl() {
        return getBaseUrl() + "yxy/class/info";
    }

    public static String getCourseInfoByIdUrl() {
        return getBaseUrl() + "yxy/course/info";
    }

    public static String getGradeFeedbackUrl() {
        return getBaseUrl() + "yxy/course/feedback";
    }

    public static String getTeacherListUrl() {
        return getBaseUrl() + "yxy/teacher/list";
    }

    public static String getAlumniListUrl() {
        return getBaseUrl() + "yxy/alumni/list";
    }

    public static String getScheduleByIdUrl() {
        return getBaseUrl() + "yxy/schedule";
    }

    public static String getAllByTypeUrl() {
        return getBaseUrl() + "yxy/search";
    }

    public static String getTeacherByLetterUrl() {
        return getBaseUrl() + "yxy/teacher/letter";
    }

    public static String getSpecialityUrl() {
        return getBaseUrl() + "yxy/speciality";
    }
}
