/*
 * Checks that WenLianOrgIntroduceActivity shows the body text from the string resource passed to
 * start(), shows the given title in its title bar, and finishes when the title bar's left area is
 * tapped.
 */
package com.neusoft.snap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WenLianOrgIntroduceActivityTest {

    @Test
    public void showsTheTextAndTitleAndBackCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The body is passed as a string resource id and the title as literal text; the activity
        // must resolve the id into the text view.
        WenLianOrgIntroduceActivity.start(caller, R.string.privacy_policy_title, "机构简介");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WenLianOrgIntroduceActivity activity =
                Robolectric.buildActivity(WenLianOrgIntroduceActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.privacy_policy_title),
                ((TextView) activity.findViewById(R.id.org_introduce_tv)).getText().toString());
        SnapTitleBar titleBar = (SnapTitleBar) activity.findViewById(R.id.org_introduce_title_bar);
        assertEquals("机构简介", titleBar.getTitleView().getText().toString());
        // The left area of the title bar acts as back.
        titleBar.getLeftLayout().performClick();
        assertTrue(activity.isFinishing());
    }
}
