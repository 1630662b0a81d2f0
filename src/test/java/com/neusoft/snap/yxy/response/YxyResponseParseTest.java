/*
 * Parses one paged member reply with plain Gson into MemResponse, once with status as a JSON
 * number and once as a string, and expects the string 200 both times.
 */
package com.neusoft.snap.yxy.response;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YxyResponseParseTest {

    @Test
    public void replyParsesWithNumericOrStringStatus() {
        // The %s slot receives the status as raw JSON. The second item has only userId, and it
        // still counts toward the two parsed items.
        String page = "{\"model\":{\"allDataCount\":2,\"curPageData\":[{\"userId\":\"u1\",\"alumniName\":\"张三\","
                + "\"spec\":\"编剧\",\"name\":\"编剧一班\"},{\"userId\":\"u2\"}]},\"msg\":\"success\",\"status\":%s}";
        for (String status : new String[]{"200", "\"200\""}) {
            MemResponse resp = new Gson().fromJson(String.format(page, status), MemResponse.class);
            assertEquals("200", resp.getStatus());
            assertEquals("success", resp.getMsg());
            assertEquals(2, resp.getModel().getAllDataCount());
            assertEquals(2, resp.getModel().getCurPageData().size());
            MemItemModel first = resp.getModel().getCurPageData().get(0);
            assertEquals("u1", first.getUserId());
            assertEquals("编剧", first.getSpec());
        }
    }
}
