package com.neusoft.snap.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void pagesThroughTheImagesFromThePosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("image_urls", new String[] {"http://127.0.0.1:1/a", "http://127.0.0.1:1/b"});
        intent.putExtra("position", 1);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.image_pager);
        TextView indicator = (TextView) activity.findViewById(R.id.image_pager_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", indicator.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
    }
}
