/*
 * Drives the screen for posting a topic to the health circle against Backend, and checks both what
 * the server stores and what the app shows. Each test registers and logs in a fresh patient
 * through open, which fills the title and content fields before any tap. The first test places a
 * small PNG in the gallery folder, picks it and submits, then checks the stored post. It then sets
 * the post's status to reviewed and reads it back through the list screen, fetching the photo by
 * its address. The second test checks that a missing title stops the submit and keeps the screen
 * open.
 */
package com.bratezo.patient.business.addhealthycircle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleBean;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleFragment;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleMainFragment;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.pizidea.imagepicker.AndroidImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddHealthyCircleActivityTest {

    /**
     * The user registered by the latest open; it supplies the expected userId and the prefix of
     * the picture name.
     */
    private JsonObject me;

    /** The screen for a patient registered through the app and logged in. */
    private AddHealthyCircleActivity open(String title, String content) {
        // register returns the new account, whose loginname is then used to log in with the same
        // password.
        me = Backend.register("123456");
        Backend.logIn(me.get("loginname").getAsString(), "123456");
        // The extras give the category of the post; its id "t52" must come back as the stored
        // post's diseaseClassId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHealthyCircleActivity.class)
                .putExtra("reasonName", "失眠").putExtra("reasonId", "t52");
        AddHealthyCircleActivity activity = Robolectric.buildActivity(AddHealthyCircleActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.addHealthyCircle_title)).setText(title);
        ((EditText) activity.findViewById(R.id.addHealthyCircle_content)).setText(content);
        return activity;
    }

    /**
     * Returns the first stored post with exactly this title, or null when there is none.
     */
    private static JsonObject post(String title) {
        return Backend.server().store().table("posts").stream()
                .filter(p -> title.equals(p.get("title").getAsString())).findFirst().orElse(null);
    }

    @Test
    public void topicWithAPhotoIsUploadedAndPostedForReviewThenListedWithIt() throws IOException {
        // Writes a 4x4 PNG into the image picker's gallery folder, where tapping the first cell of
        // the photo grid is expected to find it.
        File photo = new File(AndroidImagePicker.getGalleryDir(RuntimeEnvironment.getApplication()), "tongue.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddHealthyCircleActivity activity = open("睡前喝牛奶助眠吗", "试了一周");
        GridView photos = activity.findViewById(R.id.addHealthyCircle_photos);
        // The wait for 2 grid items is taken as the sign that the picked photo was added.
        Screens.tapRow(photos, 0);
        Backend.await(() -> photos.getAdapter().getCount() == 2);
        // The title bar's menu icon submits; the screen finishing is taken as the request having
        // completed.
        Screens.tap(activity.findViewById(R.id.title_iv_menu));
        Backend.await(activity::isFinishing);
        assertEquals("添加成功，等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject post = post("睡前喝牛奶助眠吗");
        assertEquals("t52", post.get("diseaseClassId").getAsString());
        String id = me.get("id").getAsString();
        assertEquals(id, post.get("userId").getAsString());
        assertEquals("0", post.get("status").getAsString());
        String picture = post.get("pictureUrl").getAsString();
        // The stored picture name must start with the user's id and an underscore and end in .png;
        // on failure the message shows the actual name.
        assertTrue(picture, picture.startsWith(id + "_") && picture.endsWith(".png"));

        // once reviewed, its category's list shows it with the photo's address, which loads the photo
        post.addProperty("status", "1");
        // A bare FragmentActivity hosts the main fragment and is made visible so its pager lays
        // out its pages.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthyCircleMainFragment()).commitNow();
        ViewPager pages = host.findViewById(R.id.healthyCircle_vp);
        // Waits until the pager has its three pages, then shows the second, whose list is expected
        // to hold this category.
        Backend.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(1);
        ListView list = ((HealthyCircleFragment) pages.getAdapter().instantiateItem(pages, 1)).getView()
                .findViewById(android.R.id.list);
        // Row 2 is the third row, where the test expects the new post.
        Backend.await(() -> list.getAdapter().getCount() == 3);
        HealthyCircleBean shown = (HealthyCircleBean) list.getAdapter().getItem(2);
        assertEquals("睡前喝牛奶助眠吗", shown.getTitle());
        // Opens the stored address and compares its bytes with the file written above, so the
        // photo must arrive unchanged.
        try (InputStream in = new URL(shown.getPictureUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void topicWithoutTitleIsNotSent() {
        AddHealthyCircleActivity activity = open("", "只有内容");
        Screens.tap(activity.findViewById(R.id.title_iv_menu));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // Checked right after the tap with no wait, since the missing title is expected to stop
        // the submit before any request.
        assertTrue(!activity.isFinishing());
    }
}
