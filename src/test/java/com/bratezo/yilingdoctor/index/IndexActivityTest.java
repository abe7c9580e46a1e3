/*
 * Logs doctor1 into the backend and opens the workbench IndexActivity. It checks that the header
 * and counters show that doctor's server data and that the rating grid holds five items, the fifth
 * being the renshen drawable. It also checks that tapping the wodefuwu entry starts
 * MyServiceMainActivity.
 */
package com.bratezo.yilingdoctor.index;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.myservice.activity.MyServiceMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void workbenchShowsTheDoctorsCountsAndOpensItsScreens() {
        Backend.logIn("doctor1", "123456");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TextView name = (TextView) index.findViewById(R.id.index_user_name);
        // The name appears only once the server answers, so it is awaited first; after that the
        // other header fields and counts are read directly.
        Backend.await(() -> "王明".equals(name.getText().toString()));
        assertEquals("北京中医医院", text(index, R.id.index_user_from));
        assertEquals("0", text(index, R.id.txt_preparecount));
        assertEquals("2", text(index, R.id.txt_overcount));
        GridView rating = (GridView) index.findViewById(R.id.index_gridview);
        assertEquals(5, rating.getAdapter().getCount());
        assertEquals(R.drawable.renshen, rating.getAdapter().getItem(4));

        Screens.tap(index.findViewById(R.id.wodefuwu));
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MyServiceMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Reads the text of the view with this id, failing with a ClassCastException if that view is
     * not a TextView.
     */
    private static String text(IndexActivity a, int id) {
        View v = a.findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
