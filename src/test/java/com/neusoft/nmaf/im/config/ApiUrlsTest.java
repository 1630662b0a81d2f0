/*
 * Checks that ApiUrls builds each url from its current base: the api_base_url resource by default,
 * then an address set through ApiTestHelper.pointApiUrlsAt.
 */
package com.neusoft.nmaf.im.config;

import static org.junit.Assert.assertEquals;

import com.artnchina.yanxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    @Test
    public void urlsFollowTheSetting() {
        String fallback = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        assertEquals(fallback, ApiUrls.getBaseUrl());
        assertEquals(fallback + "mobile/", ApiUrls.getMobileUrl());

        // The address is given without a trailing slash and getBaseUrl returns it with one. Field
        // values in the query are percent-encoded as UTF-8.
        ApiTestHelper.pointApiUrlsAt("http://127.0.0.1:4321");
        assertEquals("http://127.0.0.1:4321/", ApiUrls.getBaseUrl());
        assertEquals("http://127.0.0.1:4321/media/avatar/user/u1/small", ApiUrls.getUserSmallAvatarUrl("u1"));
        assertEquals("http://127.0.0.1:4321/yxy/schedule", ApiUrls.getScheduleByIdUrl());
        assertEquals("http://127.0.0.1:4321/user/profile/field?fieldName=gender&fieldValue=%E7%94%B7",
                ApiUrls.getUserProfileFieldUpdateUrl("gender", "男"));
    }
}
