package com.neusoft.snap.views.wheelview;

public interface OnWheelChangedListener {

    /**
     * The wheel's current item changed from oldValue to newValue (item indexes).
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
