/*
 * Drives the feedback screen under Robolectric against the in-process backend. One test submits
 * text and checks the row the server stored for the logged-in user. The other submits nothing and
 * checks three things: a toast appears, the screen stays open and no row is added.
 */
package com.bratezo.patient.business.feedback;

import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackIsStoredForTheUser() {
        // The login decides whose id the stored row carries; this account is expected to map to
        // p2.
        Backend.logIn("lisi", "654321");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.feedback_content)).setText("希望增加夜间模式");
        Screens.tap(a.findViewById(R.id.feedback_submit));
        // The activity finishing marks the end of the submit, so the table is read only after
        // that.
        Backend.await(a::isFinishing);
        List<JsonObject> rows = Backend.server().store().table("feedbacks");
        // Reading the last row relies on the submit appending, so rows left by earlier tests in
        // the shared store don't matter.
        JsonObject last = rows.get(rows.size() - 1);
        assertEquals("希望增加夜间模式", last.get("content").getAsString());
        assertEquals("p2", last.get("userId").getAsString());
        assertEquals("2", last.get("chnnel").getAsString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // The row count is taken first so the final check compares against it rather than an
        // absolute size.
        int before = Backend.server().store().table("feedbacks").size();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Screens.tap(a.findViewById(R.id.feedback_submit));
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(before, Backend.server().store().table("feedbacks").size());
    }
}
