/*
 * Covers YianAishaguanActivity two ways. Opened from case "mr1" in YianDetailActivity once its
 * scraping field reads "已填写", it must show "痧疗" with a technique, duration and route ending in
 * "泻法", "15分钟" and "大椎-肺俞" and one meridian cell. Built directly from a bean listing every row of
 * the server's "meridians" table, each grid cell's picture must be the same drawable that a tap
 * sends to UriPhotoViewActivity.
 */
package com.bratezo.patient.business.yianaishaguan;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YianAishaguanBean;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.UriPhotoViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YianAishaguanActivityTest {

    @Test
    public void scrapingOfACaseShowsItsTechniqueAndMeridian() {
        Backend.logIn("zhangsan", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YianDetailActivity.class).putExtra("medicalRecordId", "mr1");
        YianDetailActivity detail = Robolectric.buildActivity(YianDetailActivity.class, open).setup().get();
        TextView scraping = detail.findViewById(R.id.yianDetail_shaliao);
        // The field reads "已填写" only after the case record has loaded, so this wait also means the
        // tap below opens filled-in data.
        Backend.await(() -> "已填写".equals(scraping.getText().toString()));
        Screens.tap(scraping);
        YianAishaguanActivity activity = Robolectric.buildActivity(YianAishaguanActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("痧疗", ((TextView) activity.findViewById(R.id.detail_name)).getText().toString());
        // endsWith leaves any text placed before the value unchecked.
        assertTrue(((TextView) activity.findViewById(R.id.detail_shoufa)).getText().toString().endsWith("泻法"));
        assertTrue(((TextView) activity.findViewById(R.id.detail_time)).getText().toString().endsWith("15分钟"));
        assertTrue(((TextView) activity.findViewById(R.id.detail_zouguanchangdu)).getText().toString().endsWith("大椎-肺俞"));
        assertEquals(1, ((GridView) activity.findViewById(R.id.grid_jingluo)).getAdapter().getCount());
    }

    /** Every meridian of the dictionary: its grid picture is the chart that a tap on it opens. */
    @Test
    public void eachMeridianCellShowsTheChartItOpens() {
        // Starts the server only so its store can be read; no login is needed because the bean
        // travels in the Intent.
        Backend.server();
        List<YianAishaguanBean.ScMeridianListEntity> meridians = new ArrayList<>();
        // Only the names are copied into the entries, so the activity must pick each picture from
        // the name alone.
        for (JsonObject m : Backend.server().store().table("meridians")) {
            YianAishaguanBean.ScMeridianListEntity e = new YianAishaguanBean.ScMeridianListEntity();
            e.setMeridianName(m.get("meridianName").getAsString());
            meridians.add(e);
        }
        YianAishaguanBean bean = new YianAishaguanBean();
        // Type "1", as in the scraping case above; VideoPlayActivityTest uses "2" for a technique
        // with a video.
        bean.setType("1");
        bean.setScMeridianList(meridians);
        YianAishaguanActivity activity = Robolectric.buildActivity(YianAishaguanActivity.class,
                new Intent().putExtra("yianAishaguanBean", bean)).setup().get();
        GridView grid = activity.findViewById(R.id.grid_jingluo);
        // Tapping a cell, here the first, opens the chart viewer with the whole list of charts.
        Screens.tapRow(grid, 0);
        Intent charts = shadowOf(activity).getNextStartedActivity();
        assertEquals(UriPhotoViewActivity.class.getName(), charts.getComponent().getClassName());
        ArrayList<String> ids = charts.getStringArrayListExtra("images");
        // Fourteen chart ids are expected, one per grid position in the same order, which requires
        // the meridians table to hold fourteen rows.
        assertEquals(14, ids.size());
        for (int i = 0; i < 14; i++) {
            // The "images" extra carries resource ids as decimal strings, and each must name a
            // drawable.
            int id = Integer.parseInt(ids.get(i));
            assertEquals("drawable", activity.getResources().getResourceTypeName(id));
            ImageView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.jingluo_img);
            // getCreatedFromResId gives the resource a shadow drawable was loaded from, so cell i
            // and chart i must match; the meridian name labels any failure.
            assertEquals(meridians.get(i).getMeridianName(), id, shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
    }
}
