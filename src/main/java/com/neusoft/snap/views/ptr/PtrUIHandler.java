package com.neusoft.snap.views.ptr;

/**
 * A view that follows the refresh of a {@link PtrFrameLayout}, such as its header.
 */
public interface PtrUIHandler {

    /** A pull down has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
