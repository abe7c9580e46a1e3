/*
 * Tabbed screen that swaps four list fragments in one container as the radio tab changes. Three
 * tabs use AishaguanFragment with types 2, 0 and 1, and the fourth uses YixuehuiFragment. Each
 * fragment is created on first selection, tagged and recorded in the fragments list. Every switch
 * shows the chosen fragment and hides all others in one transaction. fragmentManager must be set
 * in initData before initView checks the default tab, because that check fires the listener.
 */
package com.bratezo.patient.business.aishaguan;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;

import java.util.ArrayList;
import java.util.List;

public class AishaguanActivity extends BaseActivity {

    private RadioGroup mRgTab;
    private AishaguanFragment mShaliaoFragment;
    private AishaguanFragment mAijiuFragment;
    private YixuehuiFragment mYixuehuiFragment;
    private AishaguanFragment mGuanliaoFragment;

    /**
     * Reassigned on every tab change, so it holds only the latest transaction.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Every fragment added to the container so far. The show/hide loop walks only this list, so a
     * fragment left out of it would never be hidden.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_aishaguan;
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tab fragments.
        mShaliaoFragment = findRestored("shaliao", fragments);
        mAijiuFragment = findRestored("aijiu", fragments);
        mYixuehuiFragment = findRestored("yixuehui", fragments);
        mGuanliaoFragment = findRestored("guanliao", fragments);
    }

    @Override
    protected void initView() {
        initTitle("艾痧罐");
        mRgTab = (RadioGroup) findViewById(R.id.aishaguan_tab);
        // The listener must be set before the default tab is checked below, since that check is
        // what creates and shows the first fragment.
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // A new transaction is begun on each change, because a committed transaction
                // cannot be reused.
                transaction = fragmentManager.beginTransaction();
                // Stays null if the id matches no case. In that case the loop hides every
                // fragment.
                BasePullableLvFragment temp = null;
                switch (id){
                    case R.id.aishaguan_aijiu:
                        if (null == mAijiuFragment){
                            // Each tab passes its own type to the fragment: aijiu 2, shaliao 0,
                            // guanliao 1.
                            mAijiuFragment = AishaguanFragment.newFragment(2);
                            transaction.add(R.id.aishaguan_fragment, mAijiuFragment, "aijiu");
                            fragments.add(mAijiuFragment);
                        }
                        temp = mAijiuFragment;
                        break;
                    case R.id.aishaguan_shaliao:
                        if (null == mShaliaoFragment){
                            mShaliaoFragment = AishaguanFragment.newFragment(0);
                            transaction.add(R.id.aishaguan_fragment, mShaliaoFragment, "shaliao");
                            fragments.add(mShaliaoFragment);
                        }
                        temp = mShaliaoFragment;
                        break;
                    case R.id.aishaguan_yixuehui:
                        if (null == mYixuehuiFragment){
                            mYixuehuiFragment = new YixuehuiFragment();
                            transaction.add(R.id.aishaguan_fragment, mYixuehuiFragment, "yixuehui");
                            fragments.add(mYixuehuiFragment);
                        }
                        temp = mYixuehuiFragment;
                        break;
                    case R.id.aishaguan_guanliao:
                        if (null == mGuanliaoFragment){
                            mGuanliaoFragment = AishaguanFragment.newFragment(1);
                            transaction.add(R.id.aishaguan_fragment, mGuanliaoFragment, "guanliao");
                            fragments.add(mGuanliaoFragment);
                        }
                        temp = mGuanliaoFragment;
                        break;
                }
                // Example: with shaliao already shown, choosing aijiu adds it, giving the list
                // [shaliao, aijiu]. The loop then hides shaliao and shows aijiu.
                for (Fragment fragment : fragments){
                    if (fragment.equals(temp)){
                        transaction.show(temp);
                    } else {
                        transaction.hide(fragment);
                    }
                }
                // commitAllowingStateLoss commits even after the activity state has been saved, at
                // the cost that the change may not be restored.
                transaction.commitAllowingStateLoss();
            }
        });
        ((RadioButton)findViewById(R.id.aishaguan_shaliao)).setChecked(true);
    }


    @Override
    protected void setEventBusListener(EventAction eventAction) {}
}
