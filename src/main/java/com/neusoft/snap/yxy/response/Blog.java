/*
 * Serializable record of one blog entry: id, title, image URLs, topics and creation time, each
 * with a plain getter and setter.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

/**
 * One blog of the bloom and research lists.
 */
public class Blog implements Serializable {

    private String blogId;
    private String title;
    /**
     * Both lists are stored and returned as given and stay null until set.
     */
    private List<String> imgUrl;
    private List<String> topics;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String createTime;


    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
