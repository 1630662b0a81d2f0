package com.neusoft.snap.views.wheelview.adapters;

/**
 * The items of a WheelView.
 */
public abstract class AbstractWheelAdapter {

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
