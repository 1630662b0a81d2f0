package com.neusoft.snap.views.ptr;

import android.view.View;

/**
 * Callbacks of a {@link PtrFrameLayout}: pull down to refresh, pull up to load more. By default a
 * pull down may start when the content is at its top and a pull up when it is at its bottom.
 */
public abstract class PtrHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrHandlerUtils.canPullDown(frame, content, header);
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public void onLoadMoreBegin(PtrFrameLayout frame) {
    }

    /**
     * Called when refreshComplete ends a refresh or a load-more.
     */
    public void onRefreshComplete(PtrFrameLayout frame) {
    }
}
