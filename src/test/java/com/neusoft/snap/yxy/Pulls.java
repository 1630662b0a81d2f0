/*
 * Simulates a vertical finger drag on a view by dispatching a down, five evenly spaced moves and
 * an up, all at x 50. pullDown drags 400 px downward and pullUp drags the same distance upward.
 */
package com.neusoft.snap.yxy;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger drag over a pull-to-refresh frame, in pixels. */
public final class Pulls {

    private Pulls() {
    }

    public static void drag(View frame, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // From 20 to 420 the moves land at y 100, 180, 260, 340 and 420, 10 ms apart, so the
            // last move already reaches the target before the up at 60 ms.
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    public static void pullDown(View frame) {
        drag(frame, 20, 420);
    }

    public static void pullUp(View frame) {
        drag(frame, 420, 20);
    }
}
