/*
 * Checks two behaviours of NmafFragmentActivity under Robolectric. UI events broadcast through
 * UIEventManager reach an annotated handler while the activity lives, on the main thread whichever
 * thread sent them, and stop once it is destroyed. Nested loading calls keep one dialog up until
 * every show has a matching hide.
 */
package com.neusoft.nmaf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class NmafFragmentActivityTest {

    public static class ListeningActivity extends NmafFragmentActivity {
        /**
         * counts records each event's count in arrival order and onMain records whether each call
         * ran on the main looper, so the test can check both order and thread.
         */
        final List<Integer> counts = new ArrayList<Integer>();
        final List<Boolean> onMain = new ArrayList<Boolean>();

        @UIEventHandler(UIEventType.UnReadMsgCount)
        public void onUnread(UIEvent event) {
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            counts.add(event.getInt("count"));
        }
    }

    private static UIEvent unread(int count) {
        UIEvent event = new UIEvent(UIEventType.UnReadMsgCount);
        event.putData("count", count);
        return event;
    }

    @Test
    public void handlerReceivesBroadcastsWhileTheActivityLives() throws Exception {
        ActivityController<ListeningActivity> controller = Robolectric.buildActivity(ListeningActivity.class).setup();
        ListeningActivity activity = controller.get();

        UIEventManager.getInstance().broadcast(unread(3));
        // FriendMsgDelete has no handler on the activity, so it must leave both lists untouched.
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.FriendMsgDelete));
        // A broadcast from a worker thread must still be handled on the main thread. Joining the
        // worker first makes sure the broadcast has been sent before the wait starts.
        Thread worker = new Thread(() -> UIEventManager.getInstance().broadcast(unread(5)));
        worker.start();
        worker.join();
        ApiTestHelper.await(() -> activity.counts.size() == 2);
        assertEquals("[3, 5]", activity.counts.toString());
        assertEquals("[true, true]", activity.onMain.toString());

        controller.pause().stop().destroy();
        UIEventManager.getInstance().broadcast(unread(7));
        // After destroy the activity must be unregistered, so the broadcast of 7 must not add a
        // third count.
        ApiTestHelper.await(() -> true);
        assertEquals(2, activity.counts.size());
        // callers pass no callback where they want none
        UIEventManager.getInstance().sendSuccessCallBack(null, null);
        UIEventManager.getInstance().sendErrorCallBack(null, -2, "x");
    }

    @Test
    public void nestedLoadingStaysUntilTheLastHide() {
        ListeningActivity activity = Robolectric.buildActivity(ListeningActivity.class).setup().get();
        activity.showLoading();
        // Two shows open only one dialog. The first hide must leave it showing, and only the
        // second hide closes it.
        activity.showLoading();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.hideLoading();
        assertTrue(dialog.isShowing());
        activity.hideLoading();
        assertFalse(dialog.isShowing());
    }
}
