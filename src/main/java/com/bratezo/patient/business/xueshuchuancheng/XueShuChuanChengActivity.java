/*
 * Shows one doctor's academic resources: a circular photo header above a radio-group tab bar that
 * switches between three list fragments (video, audio, literature) sharing one container. initData
 * reads the DoctorBean from the launching intent and picks up any tab fragments the manager still
 * holds. initView then wires the tab listener and checks the video tab, which runs the listener
 * for the first time. Each fragment is created the first time its tab is chosen and recorded in
 * the shared fragments list. Tabs switch by show/hide, so fragments already added stay attached.
 */
package com.bratezo.patient.business.xueshuchuancheng;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratezo.patient.R;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class XueShuChuanChengActivity extends BaseActivity {

    private ImageView mIvIcon;
    private RadioGroup mRgTab;
    private DoctorBean mDoctorBean;
    /**
     * Each stays null until its tab is first checked, unless restored in initData. The listener's
     * null check decides whether to create and add a new instance.
     */
    private XueShuChuanChengFragment mVidioFragment, mAudioFragment, mWenxianFragment;
    private FragmentManager fragmentManager;
    /**
     * Rebuilt on every tab change, so it only ever holds the most recent transaction.
     */
    private FragmentTransaction transaction;
    /**
     * Every fragment added by the tab listener, in the order first shown. The show/hide loop walks
     * this list so that only the selected fragment stays visible.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 启动方法
     *
     * @param context
     * @param doctorBean
     */
    public static void startActivity(Context context, DoctorBean doctorBean) {
        // The bean travels under the key "doctorBean", the same key initData reads back with
        // getParcelableExtra.
        Intent intent = new Intent(context, XueShuChuanChengActivity.class);
        intent.putExtra("doctorBean", doctorBean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // initView and the tab listener dereference mDoctorBean without a null check, so the
        // activity must be started with this extra, as startActivity does.
        mDoctorBean = getIntent().getParcelableExtra("doctorBean");
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tab fragments.
        mVidioFragment = findRestored("xscc_video", fragments);
        mAudioFragment = findRestored("xscc_audio", fragments);
        mWenxianFragment = findRestored("xscc_wenxian", fragments);
    }

    @Override
    protected void initView() {
        initTitle("学术传承");
        mIvIcon = (ImageView) findViewById(R.id.xscc_icon);
        // The same circle_icon drawable is passed twice, so it appears both while loading and when
        // loading fails.
        ImageLoadUtil.displayCircleImage(mContext, mDoctorBean.getPhotoUrl(), mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        mRgTab = (RadioGroup) findViewById(R.id.xscc_tab);
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A fresh transaction per tab change, committed once at the end of the callback.
                transaction = fragmentManager.beginTransaction();
                Fragment fragment = null;
                switch (checkedId) {
                    case R.id.xscc_tab_video:
                        if (mVidioFragment == null) {
                            // The type argument 0, 1 or 2 selects video, audio or literature
                            // inside the fragment. The tag is the same one initData looks up after
                            // recreation.
                            mVidioFragment = XueShuChuanChengFragment.newFragment(mDoctorBean.getId(), 0);
                            transaction.add(R.id.xscc_container_lv, mVidioFragment, "xscc_video");
                            fragments.add(mVidioFragment);
                        }
                        fragment = mVidioFragment;
                        break;
                    case R.id.xscc_tab_audio:
                        if (mAudioFragment == null) {
                            mAudioFragment = XueShuChuanChengFragment.newFragment(mDoctorBean.getId(), 1);
                            transaction.add(R.id.xscc_container_lv, mAudioFragment, "xscc_audio");
                            fragments.add(mAudioFragment);
                        }
                        fragment = mAudioFragment;
                        break;
                    case R.id.xscc_tab_wenxian:
                        if (mWenxianFragment == null) {
                            mWenxianFragment = XueShuChuanChengFragment.newFragment(mDoctorBean.getId(), 2);
                            transaction.add(R.id.xscc_container_lv, mWenxianFragment, "xscc_wenxian");
                            fragments.add(mWenxianFragment);
                        }
                        fragment = mWenxianFragment;
                        break;
                }
                // Example: choosing audio after video gives fragments = [video, audio], so video
                // is hidden and audio shown. An id matching no case leaves fragment null, and then
                // every fragment is hidden.
                for (Fragment fragment1 : fragments) {
                    if (fragment1.equals(fragment)) {
                        transaction.show(fragment);
                    } else {
                        transaction.hide(fragment1);
                    }
                }
                // Allows the commit even after state has been saved. A tab change made then can be
                // lost on restore.
                transaction.commitAllowingStateLoss();
            }
        });
        ((RadioButton)findViewById(R.id.xscc_tab_video)).setChecked(true);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_xue_shu_chuan_cheng;
    }

    /**
     * No bus events are handled at this level; the fragment overrides its own setEventBusListener.
     */
    @Override
    protected void setEventBusListener(EventAction action) {
    }
}
