/*
 * Feeds a JSON text through JsonUtils.jsonToMap and reads it back with ResultUtils getters. The
 * getters are expected to coerce types: numbers to strings, strings to floats and booleans, and a
 * string holding JSON into a map. Rows of a list are turned into Item beans by their @SetValue
 * keys. The second test pins what absent or unparsable values give: an empty string, 0 or the
 * given default, false, and an empty map or list. It also checks that jsonToMap throws
 * JSONException for text that is not an object.
 */
package com.norbenia.projectframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbenia.projectframe.interf.SetValue;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * ResultUtils' conversions of a parsed reply, @SetValue beans, and what a missing or malformed
 * value gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultUtilsTest {

    public static class Item {
        /**
         * Either key fills userId: row 0 supplies "user_num" = "12" and row 1 supplies "user_id" =
         * 3.
         */
        @SetValue({"user_id", "user_num"})
        private int userId;
        @SetValue("title")
        private String title;
        @SetValue("on")
        private boolean on;
        private String notMapped;
    }

    @Test
    public void convertsValuesListsAndBeans() throws JSONException {
        // "inner" is a string holding escaped JSON, and "big" is beyond the int range.
        HashMap<String, Object> reply = JsonUtils.jsonToMap("{\"code\":0,\"rate\":\"2.5\",\"on\":\"1\",\"data\":"
                + "[{\"user_num\":\"12\",\"title\":\"A\",\"on\":1},{\"user_id\":3,\"title\":5}],"
                + "\"inner\":\"{\\\"k\\\":\\\"v\\\"}\",\"big\":12345678901}");
        assertEquals("0", ResultUtils.getStringFromResult(reply, "code"));
        // 12345678901 exceeds Integer.MAX_VALUE (2147483647), yet its digits must come back whole.
        assertEquals("12345678901", ResultUtils.getStringFromResult(reply, "big"));
        assertEquals(2.5f, ResultUtils.getFloatFromResult(reply, "rate"), 0f);
        // The string "1" is expected to read as true.
        assertTrue(ResultUtils.getBooleanFromResult(reply, "on"));
        // The JSON inside the "inner" string is parsed on demand into a map holding "k" = "v".
        assertEquals("v", ResultUtils.getStringFromResult(ResultUtils.getMapFromResult(reply, "inner"), "k"));

        List<Item> items = ResultUtils.getListBeanFromResult(reply, "data", Item.class);
        assertEquals(12, items.get(0).userId);
        assertEquals("A", items.get(0).title);
        assertTrue(items.get(0).on);
        assertEquals(3, items.get(1).userId);
        // A number under a String field is expected as its text, 5 → "5".
        assertEquals("5", items.get(1).title);
        assertEquals(null, items.get(1).notMapped);
    }

    @Test
    public void missingOrMalformedValuesGiveDefaults() {
        HashMap<String, Object> reply = new HashMap<>();
        reply.put("n", "x1");
        reply.put("list", "not json");
        assertEquals("", ResultUtils.getStringFromResult(reply, "absent"));
        // "x1" is not a number, so the int getter falls back to 0, or to the default passed in, as
        // the next line shows.
        assertEquals(0, ResultUtils.getIntFromResult(reply, "n"));
        assertEquals(-1, ResultUtils.getIntFromResult(reply, "n", -1));
        assertFalse(ResultUtils.getBooleanFromResult(reply, "absent"));
        assertTrue(ResultUtils.getMapFromResult(reply, "absent").isEmpty());
        // A string that is not JSON gives an empty list rather than an exception.
        assertTrue(ResultUtils.getListFromResult(reply, "list").isEmpty());
        try {
            JsonUtils.jsonToMap("<html>");
            throw new AssertionError("jsonToMap must reject text that is not a JSON object");
        } catch (JSONException expected) {
        }
    }
}
