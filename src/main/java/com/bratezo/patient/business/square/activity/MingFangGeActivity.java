/*
 * Hosts MingFangGeFragment in the base content area with the base header hidden, adding the
 * fragment only on a first creation.
 */
package com.bratezo.patient.business.square.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;

/**
 * 名方格
 */
public class MingFangGeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView().hideHeadView();
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another here would show two copies.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.base_view, new MingFangGeFragment(), null);
        // Allows the commit even if state has already been saved, so a late commit does not throw.
        ft.commitAllowingStateLoss();

    }
}
