/*
 * Parses a sample batch-verify answer with Gson, sending each list item through the fragment's
 * GroupApplyVerifyResultDeserializer, and checks the request id, result flag and status it
 * produces.
 */
package com.app.module.im.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.client.social.messenger.chat.api.GroupApplyVerifyApi;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a batch verify: each item holds a request id and the status its record takes. The status key is a
 * hidden string (""), so the server's status key is read as one more request id and the status stays unset:
 * applyVerifyResults then stops at Integer.parseInt(null) for each accepted record. Hidden-string stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupApplyVerifyTest {

    @Test
    public void verifyAnswerStopsAtTheHiddenStatusKey() {
        GroupApplyListFragment fragment = new GroupApplyListFragment();
        // One item holding a status field and a request id mapped to its boolean result.
        String answer = "[{\"status\":\"2\",\"req-1\":true}]";

        // GroupApplyVerifyResultDeserializer is an inner class, so it needs a fragment instance;
        // the TypeToken gives the list its element type so every item goes through the registered
        // adapter.
        List<GroupApplyVerifyApi.Result> results = new GsonBuilder()
                .registerTypeAdapter(GroupApplyVerifyApi.Result.class, fragment.new GroupApplyVerifyResultDeserializer())
                .create().fromJson(JsonParser.parseString(answer),
                        new TypeToken<ArrayList<GroupApplyVerifyApi.Result>>() { }.getType());

        // "req-1" becomes the request id and its true value the result, while getBeStatus stays
        // null.
        assertEquals("req-1", results.get(0).getMemreqUuid());
        assertTrue(results.get(0).isResult());
        assertNull(results.get(0).getBeStatus());
    }
}
