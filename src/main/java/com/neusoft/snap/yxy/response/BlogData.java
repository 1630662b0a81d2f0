package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

/**
 * The data of a blog list reply.
 */
public class BlogData implements Serializable {

    private List<Blog> blogList;


    public List<Blog> getBlogList() {
        return blogList;
    }

    public void setBlogList(List<Blog> blogList) {
        this.blogList = blogList;
    }
}
