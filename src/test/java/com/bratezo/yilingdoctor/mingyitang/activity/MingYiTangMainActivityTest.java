package com.bratezo.yilingdoctor.mingyitang.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.yilingdoctor.Doctors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MingYiTangMainActivityTest {

    @Test
    public void eachTabListsItsFamousDoctors() {
        Backend.logIn("doctor1", "123456");
        MingYiTangMainActivity main = Robolectric.buildActivity(MingYiTangMainActivity.class).setup().get();
        List<String> bang = page(main, 0, "王明");
        assertTrue(bang.toString(), bang.contains("中华中医药学会理事"));
        assertFalse(bang.contains("赵丽"));

        List<String> lu = page(main, 1, "赵丽");
        assertTrue(lu.toString(), lu.contains("颈肩腰腿痛、失眠、脾胃病"));
        assertFalse(lu.contains("王明"));

        assertFalse(page(main, 2, "陈刚").contains("赵丽"));
    }

    private static List<String> page(MingYiTangMainActivity main, int index, String name) {
        ((ViewPager) main.findViewById(R.id.myt_viewPager)).setCurrentItem(index, false);
        Backend.await(() -> texts(main, index).contains(name));
        return texts(main, index);
    }

    private static List<String> texts(MingYiTangMainActivity main, int index) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuoYiBangFragment && f.getArguments().getInt(GuoYiBangFragment.INTENT_INT_INDEX) == index
                    && f.getView() != null) {
                return Doctors.texts(f.getView());
            }
        }
        return Collections.emptyList();
    }
}
