package com.neusoft.snap.views.wheelview.adapters;

import android.content.Context;

/**
 * The numbers from minValue to maxValue, both included: item i shows minValue + i.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }
}
