/*
 * Carries a webpage share's address, title, description and thumbnail source; it is Serializable,
 * so it can be placed in an Intent or Bundle.
 */
package com.neusoft.libuicustom.utils;

import java.io.Serializable;

/**
 * 分享的内容：网页地址、标题、描述和缩略图（网络地址或资源id）
 */
public class ShareObj implements Serializable {

    public String webpageUrl;

    public String title;

    public String description;

    public String thumbImgUrl;

    public int thumbImgId;
}
