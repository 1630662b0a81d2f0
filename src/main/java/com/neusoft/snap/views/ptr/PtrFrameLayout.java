/*
 * Lays out a header above the content and a footer below the frame's bottom edge, and shifts all
 * children together by offset to follow a vertical drag. While idle, dispatchTouchEvent watches
 * each gesture: once the drag passes the touch slop in a direction the PtrHandler allows, the
 * content gets a cancel and the children move at half the finger's speed. On release, a pull at
 * least as far as the header or footer height starts a refresh or a load-more; otherwise the
 * children snap back. status then blocks new pulls until refreshComplete resets it, and UI
 * handlers hear only about refreshes.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one content view (its child in the layout) between an optional header and footer. Pulling
 * the content down past the header's height starts a refresh, pulling it up past the footer's
 * height starts a load-more; the {@link PtrHandler} decides whether a pull may start and
 * refreshComplete() ends either.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * status leaves IDLE only in startRefresh or startLoadMore and returns to it only in
     * refreshComplete.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private View headerView;
    private View footerView;
    private PtrHandler ptrHandler;
    /**
     * Notified in the order they were added; addPtrUIHandler skips a handler already in the list.
     */
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();

    private int status = STATUS_IDLE;
    /** Content shift: positive while pulled down, negative while pulled up. */
    private int offset;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pullDirection;
    /**
     * Y of the gesture's ACTION_DOWN; each move's dy is measured from here, not from the previous
     * move.
     */
    private float downY;
    /**
     * Least drag in pixels before a pull can start, and the least pull distance pullDistance
     * accepts.
     */
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    /**
     * The old header is removed from the children first; left in, getContentView could take it for
     * the content.
     */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header);
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        addView(footer);
    }

    /**
     * Starts a refresh without a gesture, once the view is attached, so a handler set after this
     * call receives it.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // status is checked when the posted runnable runs, not when autoRefresh is called,
                // so a gesture that has started a refresh by then wins.
                if (status == STATUS_IDLE) {
                    for (PtrUIHandler handler : uiHandlers) {
                        handler.onUIRefreshPrepare(PtrFrameLayout.this);
                    }
                    startRefresh();
                }
            }
        });
    }

    /**
     * Ends a refresh or a load-more and hides the header or footer. Does nothing while idle.
     */
    public void refreshComplete() {
        if (status == STATUS_IDLE) {
            return;
        }
        // Read before status is reset, since only a refresh, not a load-more, is reported to the
        // UI handlers.
        boolean refreshing = status == STATUS_REFRESHING;
        status = STATUS_IDLE;
        // Moving the children back to 0 hides the header or footer again.
        setOffset(0);
        if (refreshing) {
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshComplete(this);
            }
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshComplete(this);
        }
    }

    private void startRefresh() {
        // Without a PtrHandler no refresh starts and status stays idle.
        if (ptrHandler == null) {
            return;
        }
        status = STATUS_REFRESHING;
        // Keeps the content pushed down by the header's measured height so the whole header shows
        // during the refresh; with no header nothing moves.
        setOffset(headerView == null ? 0 : headerView.getMeasuredHeight());
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        ptrHandler.onRefreshBegin(this);
    }

    private void startLoadMore() {
        status = STATUS_LOADING_MORE;
        // Reached only from a pull up, which dispatchTouchEvent allows only with a non-null footer
        // and PtrHandler.
        setOffset(-footerView.getMeasuredHeight());
        ptrHandler.onLoadMoreBegin(this);
    }

    /**
     * The first child, in child order, that is neither header nor footer.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    /**
     * The pull must reach the view's height and never less than the touch slop: a 60 px header
     * with a 16 px slop needs 60, a missing footer needs 16.
     */
    private int pullDistance(View view) {
        return Math.max(touchSlop, view == null ? 0 : view.getMeasuredHeight());
    }

    /**
     * Moves every child by the difference only, so repeating the same value moves nothing; offset
     * keeps the total for onLayout.
     */
    private void setOffset(int newOffset) {
        int delta = newOffset - offset;
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        // Touches go straight to the children when there is no handler or content, or while a
        // refresh or load-more runs.
        if (ptrHandler == null || content == null || status != STATUS_IDLE) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down from the down point.
                float dy = ev.getY() - downY;
                // The direction is chosen at most once per gesture; until a move passes the slop
                // in an allowed direction, each move checks again.
                if (pullDirection == 0) {
                    if (dy > touchSlop && ptrHandler.checkCanDoRefresh(this, content, headerView)) {
                        pullDirection = 1;
                        for (PtrUIHandler handler : uiHandlers) {
                            handler.onUIRefreshPrepare(this);
                        }
                    } else if (dy < -touchSlop && footerView != null
                            && ptrHandler.checkCanDoLoadMore(this, content, footerView)) {
                        pullDirection = -1;
                    }
                    if (pullDirection != 0) {
                        // the content loses the gesture to the pull
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Sent through super so the children drop the drag they began; the copy is
                        // recycled right after.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pullDirection != 0) {
                    // Children move half the finger distance: a 100 px drag down shifts them 50
                    // px.
                    int pulled = (int) (dy / 2);
                    // Clamped so a pull down never moves the content above 0 and a pull up never
                    // moves it below 0.
                    setOffset(pullDirection > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                    // Consumed, so the children see no more moves of this gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection != 0) {
                    int direction = pullDirection;
                    // Cleared first so the next gesture starts undecided.
                    pullDirection = 0;
                    // With a 60 px header, releasing after a 130 px drag (offset 65) starts a
                    // refresh; after 100 px (offset 50) the children snap back.
                    if (direction > 0 && offset >= pullDistance(headerView)) {
                        startRefresh();
                    } else if (direction < 0 && -offset >= pullDistance(footerView)) {
                        startLoadMore();
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params fill the width and wrap their height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with the frame's own specs; the frame's height defaults to the
        // content's measured height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View content = getContentView();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(content == null ? 0 : content.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (headerView != null) {
            // The header ends at the content's top, so it comes into view as offset grows.
            headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
        }
        if (content != null) {
            content.layout(0, offset, width, offset + content.getMeasuredHeight());
        }
        if (footerView != null) {
            // The footer starts at the frame's bottom edge plus offset, so it shows once offset is
            // negative.
            footerView.layout(0, height + offset, width, height + offset + footerView.getMeasuredHeight());
        }
    }
}
