/*
 * Hosts four doctor-list tabs chosen by a RadioGroup, each a MingyitangFragment kept in one
 * container. A tab's fragment is created, tagged and added the first time it is checked, then
 * shown or hidden on later switches, so its list state survives tab changes. initData must run
 * before initView: it sets the fragment manager and picks up fragments restored by tag. initView
 * then checks the first tab, which fires the listener and shows that tab. The menu icon opens
 * search scoped to this section.
 */
package com.bratezo.patient.business.mingyitang;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.search.SearchActivity;
import com.bratezo.patient.business.search.SearchIntentBean;
import com.bratezo.patient.business.search.SearchType;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

import java.util.ArrayList;
import java.util.List;

public class MingyitangActivity extends BaseActivity {

    private RadioGroup mRgTab;
    private FragmentManager fragmentManager;
    /**
     * Rebuilt for every tab change, because a transaction can be committed only once.
     */
    private FragmentTransaction transaction;
    private MingyitangFragment mGuoyiFragment, mMingyiFragment, mShiyiFragment , mHushiFragment;
    /**
     * Every tab fragment added so far; the switch loop walks it to hide all but the selected one.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tab fragments.
        mGuoyiFragment = findRestored("gyb", fragments);
        mMingyiFragment = findRestored("myl", fragments);
        mShiyiFragment = findRestored("shixisheng", fragments);
        mHushiFragment = findRestored("hushi", fragments);
    }

    @Override
    protected void initView() {
        initTitle("名医堂");
        mRgTab = (RadioGroup) findViewById(R.id.mingyitang_tab);
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                Fragment toFragment = null;
                transaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.mingyitang_gyb:
                        // Creating only when null means the analytics event and the add happen
                        // once per fragment, not on every tab switch.
                        if (mGuoyiFragment == null) {
                            MobclickAgent.onEvent(MingyitangActivity.this, "mingDoc_label_click", "国医榜");
                            mGuoyiFragment = MingyitangFragment.newFragment(0);
                            transaction.add(R.id.mingyitang_container_lv, mGuoyiFragment, "gyb");
                            fragments.add(mGuoyiFragment);
                        }
                        toFragment = mGuoyiFragment;
                        break;
                    case R.id.mingyitang_myl:
                        if (mMingyiFragment == null) {
                            MobclickAgent.onEvent(MingyitangActivity.this, "mingDoc_label_click", "名医录");
                            mMingyiFragment = MingyitangFragment.newFragment(1);
                            transaction.add(R.id.mingyitang_container_lv, mMingyiFragment, "myl");
                            fragments.add(mMingyiFragment);
                        }
                        toFragment = mMingyiFragment;
                        break;
                    case R.id.mingyitang_shixisheng:
                        if (mShiyiFragment == null) {
                            MobclickAgent.onEvent(MingyitangActivity.this, "mingDoc_label_click", "实习生");
                            mShiyiFragment = MingyitangFragment.newFragment(2);
                            transaction.add(R.id.mingyitang_container_lv, mShiyiFragment, "shixisheng");
                            fragments.add(mShiyiFragment);
                        }
                        toFragment = mShiyiFragment;
                        break;
                    case R.id.mingyitang_hushi://护士

                        if (mHushiFragment == null) {
                            MobclickAgent.onEvent(MingyitangActivity.this, "mingDoc_label_click", "护士苑");
                            // This tab passes index 4 to the fragment, which forwards it to the
                            // doctor-list request; any index other than 0 uses the MingyiluAdapter
                            // layout.
                            mHushiFragment = MingyitangFragment.newFragment(4);
                            transaction.add(R.id.mingyitang_container_lv, mHushiFragment, "hushi");
                            fragments.add(mHushiFragment);
                        }
                        toFragment = mHushiFragment;

                        break;
                }
                // Shows the selected fragment and hides every other one; if checkedId matched no
                // case, toFragment stays null and all are hidden.
                for (Fragment fragment : fragments) {
                    if (fragment.equals(toFragment)) {
                        transaction.show(toFragment);
                    } else {
                        transaction.hide(fragment);
                    }
                }
                // Unlike commit(), this does not throw if the state was already saved; the change
                // can then be lost on recreation.
                transaction.commitAllowingStateLoss();
            }
        });

        ((RadioButton) findViewById(R.id.mingyitang_gyb)).setChecked(true);
        mIvMenu.setImageResource(R.drawable.fadajing);
        // The magnifier icon opens search with the MINGYITANG type.
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MingyitangActivity.this, "geleisousuo_mingyitang_click");
                SearchIntentBean intentBean = new SearchIntentBean();
                intentBean.setSearchType(SearchType.MINGYITANG);
                SearchActivity.startActivity(mContext, intentBean);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_mingyitang;
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }

}
