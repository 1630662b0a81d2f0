/*
 * Draws text items from an AbstractWheelAdapter around the middle row, which shows currentItem in
 * black between two grey lines, with up to three rows above and below it. A vertical drag adds to
 * scrollOffset, and each time that passes half a row the current item steps by one through
 * setCurrentItem. setCurrentItem wraps on a cyclic wheel, ignores out-of-range indexes otherwise,
 * and notifies the change listeners. Lifting or cancelling the touch drops any leftover offset, so
 * the wheel rests on whole items.
 */
package com.neusoft.snap.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.snap.views.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the middle row is the current item, dragging turns the wheel one
 * item per row height. A cyclic wheel wraps from its last item to its first.
 */
public class WheelView extends View {

    /**
     * Rows the measured height fits; drawing adds one more row above and below for items being
     * dragged in.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelAdapter viewAdapter;
    /**
     * Index into the adapter, kept in range by setCurrentItem; starts at 0.
     */
    private int currentItem;
    private boolean cyclic;
    /**
     * Added without a duplicate check, so a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float lastY;
    /**
     * Drag in pixels not yet turned into an item step; drawing shifts every row by it.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Makes index the current item and tells the listeners when it changes. On a cyclic wheel the
     * index wraps round; otherwise an index out of range is ignored.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The remainder keeps the sign of index, so count is added once more: with 10 items,
            // -1 becomes 9 and 12 becomes 2.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Setting the current index again neither notifies nor redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float itemHeight() {
        // A row is twice the text size: with 36 px text each row is 72 px.
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding; resolveSize lets an exact or smaller parent limit win.
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // Runs from -3 to 3 so rows partly in view are drawn while dragging; the count check skips
        // the loop on an empty or missing adapter.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                // Past either end of a non-cyclic wheel the row is left blank.
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f,
                    y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds only the move since the last event.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                float itemHeight = itemHeight();
                // dragging down brings the item above into the middle
                while (Math.abs(scrollOffset) > itemHeight / 2) {
                    // A drag down (positive offset) moves to the previous item.
                    int step = scrollOffset > 0 ? -1 : 1;
                    int before = currentItem;
                    setCurrentItem(currentItem + step);
                    // At either end of a non-cyclic wheel the index does not change; the offset is
                    // dropped to end the loop.
                    if (before == currentItem) {
                        scrollOffset = 0;
                        break;
                    }
                    // Takes one row off the offset: with 72 px rows an offset of 40 steps back one
                    // item and becomes -32.
                    scrollOffset += step * itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Leftover drag is dropped, so the current item stays where the last step left it.
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
