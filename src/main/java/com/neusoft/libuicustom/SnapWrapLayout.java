/*
 * Measures every visible child as a square cell one third of the content width, minus the two gaps
 * between cells. The cells are placed in rows of three with a 4dp gap. GONE children take no cell
 * and do not count toward rows. onMeasure and onLayout use the same cellSize, so the positions
 * match the measured height.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局: lays its children out left to right in cells of a fixed size (a third of the width)
 * and starts a new row when one is full.
 */
public class SnapWrapLayout extends ViewGroup {
    private final int spacing;

    public SnapWrapLayout(Context context) {
        this(context, null);
    }

    public SnapWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
    }

    private int cellSize(int width) {
        // At a width of 1080px, no padding and 12px spacing this gives (1080 - 24) / 3 = 352; a
        // negative result is clamped to zero.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - 2 * spacing) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(spec, spec);
                count++;
            }
        }
        // This is the ceiling of count/3: four visible children make two rows, with a height of
        // 2*352 + 12 = 716.
        int rows = (count + 2) / 3;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + (index % 3) * (cell + spacing);
            int top = getPaddingTop() + (index / 3) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
            index++;
        }
    }
}
