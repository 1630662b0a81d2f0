package com.neusoft.snap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.neusoft.snap.vo.SysConfigInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonAndDateUtilsTest {

    @Test
    public void jsonReadsGiveNullOrEmptyInsteadOfThrowing() throws Exception {
        assertNull(JsonUtils.fromJson("{not json", SysConfigInfo.class));
        assertNull(JsonUtils.fromJsonList("{\"a\":1}", SysConfigInfo.class));
        List<SysConfigInfo> list = JsonUtils.fromJsonList(
                "[{\"paramKey\":\"SHOW_ABOUT\",\"paramValue\":\"0\"}]", SysConfigInfo.class);
        assertEquals("0", list.get(0).getParamValue());

        JSONObject json = new JSONObject("{\"msg\":null,\"code\":\"3\"}");
        assertEquals("", JsonUtils.getString(json, "msg"));
        assertEquals("", JsonUtils.getString(json, "absent"));
        assertEquals(3, JsonUtils.getInt(json, "code", 0));
        assertEquals(7, JsonUtils.getInt(json, "absent", 7));
        assertNull(JsonUtils.getJSONObject(json, "absent"));
    }

    @Test
    public void weeksRunFromMondayToSunday() {
        assertEquals(1, DateUtils.getWeekIndex("2016-04-18")); // Monday
        assertEquals(7, DateUtils.getWeekIndex("2016-04-24")); // Sunday
        Calendar sunday = Calendar.getInstance();
        sunday.set(2016, Calendar.MAY, 1);
        assertEquals("2016-04-25", DateUtils.formatDate(DateUtils.getWeekStart(sunday), "yyyy-MM-dd"));
        assertEquals("2016-05-01", DateUtils.formatDate(DateUtils.getWeekEnd(sunday), "yyyy-MM-dd"));
    }
}
