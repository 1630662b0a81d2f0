package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link PtrFrameLayout} with a ready header that can show when its list was last refreshed.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private String lastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LoadMoreFooterView header = new LoadMoreFooterView(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /**
     * Lists of the same kind of object share one last-update time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateTimeKey = object.getClass().getName();
    }

    public String getLastUpdateTimeKey() {
        return lastUpdateTimeKey;
    }
}
