/*
 * Shows the patient's service orders on three swipeable pages behind a radio-button tab bar, with
 * a filter popup opened from the title-bar menu text. Two listeners keep the tabs and the
 * ViewPager in step: checking a button moves the pager, and settling on a page checks the button
 * at the same child index. List rows post event-bus actions that arrive in setEventBusListener.
 * That method either relabels the menu after a filter choice or opens the doctor-detail or
 * evaluation screen with the row's MyServerBean. The window is dimmed while the popup is open and
 * restored when it closes.
 */
package com.bratezo.patient.business.myserver;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctordetail.DepartmentDoctorDetailActivity;
import com.bratezo.patient.business.evaluatedoctor.EvaluateDoctorActivity;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.adapter.IViewpagerFragmentAdapter;
import com.bratezo.patient.framwork.eventbus.EventAction;

import java.util.ArrayList;
import java.util.List;

public class MyServerActivity extends BaseActivity {

    private RadioGroup mRgTab;
    private ViewPager mViewPager;
    private IViewpagerFragmentAdapter mAdapter;
    private List<Fragment> mList;

    /**
     * Created on the first menu tap and reused after that, so its dismiss listener is registered
     * only once.
     */
    private MyServerScreenPopup mMyServerScreenPopup;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_server;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        initTitle("我的服务");
        mTvMenu.setText("全部服务");
        mRgTab = (RadioGroup) findViewById(R.id.myServer_tabs);
        mViewPager = (ViewPager) findViewById(R.id.myServer_viewPager);

        mTvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyServerActivity.this,"wodefuwu_guolvSeach_click");
                showScreenPopup(v);
            }
        });

        // The arguments 1, 0, 2 are ordered so that page 0 is the served tab, page 1 the
        // not-served tab and page 2 the cancelled tab, matching the analytics labels in the tab
        // listener below.
        mList = new ArrayList<Fragment>();
        mList.add(MyServerFragment.newFragment(1));
        mList.add(MyServerFragment.newFragment(0));
        mList.add(MyServerFragment.newFragment(2));

        mAdapter = new IViewpagerFragmentAdapter(getSupportFragmentManager(), mList);
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // destroy any page's fragment.
        mViewPager.setOffscreenPageLimit(3);
        // Each tab change logs an analytics event before it moves the pager. The check of child 0
        // at the end of initView also runs through here, so opening the screen logs one served-tab
        // event.
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.myServer_serverOver:
                        MobclickAgent.onEvent(MyServerActivity.this,"wodefuwu_biaoqian_click_index","已服务");
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.myServer_serverNoStart:
                        MobclickAgent.onEvent(MyServerActivity.this,"wodefuwu_biaoqian_click_index","未服务");
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.myServer_serverCancel:
                        MobclickAgent.onEvent(MyServerActivity.this,"wodefuwu_biaoqian_click_index","已取消");
                        mViewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on the RadioGroup's children being exactly the RadioButtons, in page
                // order; any other child at that index would fail the cast. Checking the button
                // re-enters onCheckedChanged, which asks for the page already shown, so the two
                // listeners stop after one round.
                RadioButton radioButton = (RadioButton) mRgTab.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
    }

    /**
     * Shows the popup only when it is not already visible and dims the window to half alpha. The
     * dismiss listener restores full alpha, so each show is paired with one restore.
     */
    private void showScreenPopup(View anchor) {
        if (mMyServerScreenPopup == null) {
            mMyServerScreenPopup = new MyServerScreenPopup(mContext);
            mMyServerScreenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindow(1f);
                }
            });
        }
        if (!mMyServerScreenPopup.isShowing()) {
            mMyServerScreenPopup.show(anchor);
            setWindow(0.5f);
        }
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {
        // data1 is cast according to the event type: a String filter code for the screen callback,
        // and a MyServerBean for the two row actions posted by MyServerAdapter. A payload of the
        // wrong type throws ClassCastException.
        switch (eventAction.type) {
            case MY_SERVER_SCREEN_CALLBACK:
                updateTvMenu((String) eventAction.data1);
                break;
            case MY_SERVER_CONTINUE_ADVANCE:
                MobclickAgent.onEvent(this,"wodefuwu_jixuxuyueOrPingjia_click_index","继续预约");
                MyServerBean bean = (MyServerBean) eventAction.data1;
                DepartmentDoctorDetailActivity.startActivity(mContext, bean.getDoctorId());
                break;
            case MY_SERVER_GO_EVALAUTE:
                MobclickAgent.onEvent(this,"wodefuwu_jixuxuyueOrPingjia_click_index","评价");
                MyServerBean bean1 = (MyServerBean) eventAction.data1;
                EvaluateDoctorActivity.startActivity(mContext, bean1);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the filter code chosen in the popup to the menu label. An empty code gives the same
     * label that initView sets, codes outside 0–5 leave the label unchanged, and a null code
     * throws NullPointerException from the String switch.
     */
    private void updateTvMenu(String serverType) {
        switch (serverType) {
            case "":
                mTvMenu.setText("全部服务");
                break;
            case "0":
                mTvMenu.setText("图文服务");
                break;
            case "1":
                mTvMenu.setText("视频服务");
                break;
            case "2":
                mTvMenu.setText("痧疗服务");
                break;
            case "3":
                mTvMenu.setText("罐疗服务");
                break;
            case "4":
                mTvMenu.setText("艾灸服务");
                break;
            case "5":
                mTvMenu.setText("音频服务");
                break;
        }
    }

    /**
     * Changes the alpha of the whole activity window, not just a background view: 0.5f while the
     * popup is open and 1f after it closes.
     */
    private void setWindow(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

}
