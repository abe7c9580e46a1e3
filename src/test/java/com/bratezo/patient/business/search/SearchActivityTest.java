/*
 * Exercises SearchActivity, which is built from a SearchIntentBean passed as the "intentBean"
 * extra. searchAndTap types a keyword, taps search, waits for exactly two adapter entries and taps
 * entry 1, then returns the intent that tap started. The first test checks the target class and
 * extras for each search type against the backend's data. The others cover an empty keyword, and a
 * list-all search that is stopped and restarted.
 */
package com.bratezo.patient.business.search;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.department.DepartmentActivity;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.departmentdoctordetail.DepartmentDoctorDetailActivity;
import com.bratezo.patient.business.doctordetail.DoctorDetailActivity;
import com.bratezo.patient.business.hospital.HospitalBean;
import com.bratezo.patient.business.listenpatient.ListenPatientActivity;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Sets only the search type; the list-all flag and other fields keep their defaults.
     */
    private static SearchIntentBean bean(SearchType type) {
        SearchIntentBean bean = new SearchIntentBean();
        bean.setSearchType(type);
        return bean;
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the activity's
     * lifecycle.
     */
    private static ActivityController<SearchActivity> open(SearchIntentBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("intentBean", bean);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    private static ListView list(SearchActivity a) {
        // The adapter counts one entry beyond the results: with nothing searched it holds 1, and a
        // single hit makes 2, which is why rows are tapped from index 1.
        return ((PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
    }

    /** Searches for keyword, taps the first result and returns what the tap started. */
    private static Intent searchAndTap(SearchIntentBean bean, String keyword) {
        SearchActivity a = open(bean).get();
        ((EditText) a.findViewById(R.id.title_edit_search)).setText(keyword);
        Screens.tap(a.findViewById(R.id.title_menu_search));
        ListView lv = list(a);
        // Requires exactly 2 entries, so each keyword must match exactly one record for the
        // condition to hold.
        Backend.await(() -> lv.getAdapter().getCount() == 2);
        Screens.tapRow(lv, 1);
        // The tap may start its activity only after a server reply (for a free doctor, a draft
        // appointment is made first), so the test waits for it.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void everySearchTypeFindsByKeywordAndOpensTheResult() {
        Backend.logIn("zhangsan", "123456");
        Intent hospital = searchAndTap(bean(SearchType.HOSPITAL), "上海");
        assertEquals(DepartmentActivity.class.getName(), hospital.getComponent().getClassName());
        // A hospital hit opens its departments with the HospitalBean parcel, here id h2.
        assertEquals("h2", hospital.<HospitalBean>getParcelableExtra("hospitalBean").getId());

        Intent famous = searchAndTap(bean(SearchType.MINGYITANG), "刘");
        assertEquals(DoctorDetailActivity.class.getName(), famous.getComponent().getClassName());
        assertEquals("d4", famous.<DoctorBean>getParcelableExtra("doctorBean").getId());

        // Doctors found with KESHIDOCTOR open different screens depending on the doctor: d2 opens
        // the detail screen by doctorId.
        Intent paidDoctor = searchAndTap(bean(SearchType.KESHIDOCTOR), "赵");
        assertEquals(DepartmentDoctorDetailActivity.class.getName(), paidDoctor.getComponent().getClassName());
        assertEquals("d2", paidDoctor.getStringExtra("doctorId"));

        // a doctor who answers free questions: a draft appointment, then the free question form (mode 0)
        Intent freeDoctor = searchAndTap(bean(SearchType.KESHIDOCTOR), "陈");
        assertEquals(ListenPatientActivity.class.getName(), freeDoctor.getComponent().getClassName());
        // The default -1 makes a missing extra fail instead of being read as 0.
        assertEquals(0, freeDoctor.getIntExtra("skipModel", -1));
        assertEquals("d3", freeDoctor.<DepartmentDoctorBean>getParcelableExtra("departmentDoctorBean").getId());

        Intent video = searchAndTap(bean(SearchType.RESOURCE), "颈椎");
        assertEquals(YiYangAct.class.getName(), video.getComponent().getClassName());
        // Resource hits and AISHAGUAN hits both open YiYangAct, and only the video path tells them
        // apart.
        assertTrue(video.getStringExtra(YiYangAct.VIDEO_URL_CODE).endsWith("/res/jingzhui.mp4"));

        Intent post = searchAndTap(bean(SearchType.HEALTHY_CIRCLE), "泡脚");
        assertEquals(WebActivity.class.getName(), post.getComponent().getClassName());

        Intent technique = searchAndTap(bean(SearchType.AISHAGUAN), "颈椎");
        assertEquals(YiYangAct.class.getName(), technique.getComponent().getClassName());
        assertTrue(technique.getStringExtra(YiYangAct.VIDEO_URL_CODE).endsWith("/res/guasha.mp4"));
    }

    @Test
    public void emptyKeywordIsRefusedUnlessTheSearchListsAll() {
        Backend.server();
        SearchActivity a = open(bean(SearchType.HOSPITAL)).get();
        Screens.tap(a.findViewById(R.id.title_menu_search));
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        // The list still holds only its single non-result entry, which shows no search ran.
        assertEquals(1, list(a).getAdapter().getCount());
    }

    /** Coming back to a list-all search shows its first page again, not the first page plus the next. */
    @Test
    public void returningToAListAllSearchReloadsItsFirstPage() {
        Backend.server();
        // Adds eight doctors to one department; the list-all search's first page is then expected
        // to hold 11 entries.
        for (int i = 0; i < 8; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("id", "search-d" + i);
            d.addProperty("name", "医生" + i);
            d.addProperty("departmentId", "search-dep");
            Backend.server().store().table("doctors").add(d);
        }
        SearchIntentBean all = bean(SearchType.KESHIDOCTOR);
        all.setAll(true);
        ActivityController<SearchActivity> c = open(all);
        ListView lv = list(c.get());
        Backend.await(() -> lv.getAdapter().getCount() == 11);
        // A full stop and restart cycle; if coming back appended the next page, the count would
        // grow beyond 11.
        c.pause().stop().restart().start().resume();
        // Gives any reload started on resume time to arrive before counting.
        settle();
        assertEquals(11, lv.getAdapter().getCount());
    }

    /** Lets a reply that may be under way arrive. */
    private static void settle() {
        // The condition becomes true only after the deadline, so this returns about one second
        // later whatever the app does.
        long end = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > end);
    }
}
