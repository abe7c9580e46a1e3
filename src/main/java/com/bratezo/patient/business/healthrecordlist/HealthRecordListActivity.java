/*
 * Hosts the health record list fragment and a toggle for its delete mode. The menu icon flips
 * mIsDelete, swaps the icon, shows or hides the delete bar and posts
 * HEALTH_RECORD_UPDATE_RECORD_STATE with the new mode, while the delete button posts
 * HEALTH_RECORD_DELETE_RECORD. The fragment listens for both events, so the activity keeps no
 * record data itself.
 */
package com.bratezo.patient.business.healthrecordlist;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;

public class HealthRecordListActivity extends BaseActivity {

	/**
	 * Mode flag toggled by menuClick; the fragment keeps its own copy, sent to it through the
	 * event bus.
	 */
	private boolean mIsDelete = false;
	private Button mBtnDelete;

	@Override
	protected int setContentView() {
		return R.layout.activity_healthy_record_list;
	}

	@Override
	protected void initView() {
		initTitle("体检化验");
		mIvMenu.setImageResource(R.drawable.ic_menu_guanli);
		mIvMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuClick();
			}
		});
		mBtnDelete = (Button) findViewById(R.id.healthRecord_deleteRecord);
		mBtnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBusManager.getInstance().post(EventType.HEALTH_RECORD_DELETE_RECORD);
			}
		});
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the list.
		if (fm.findFragmentById(R.id.healthRecord_fragment) != null) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		HealthRecordListFragment fragment = new HealthRecordListFragment();
		ft.add(R.id.healthRecord_fragment, fragment);
		ft.show(fragment);
		// Allowing state loss keeps a commit made after state was saved from throwing, at the risk
		// of the add being lost.
		ft.commitAllowingStateLoss();
	}

	private void menuClick() {
		mIsDelete = !mIsDelete;
		if (mIsDelete) {
			mIvMenu.setImageResource(R.drawable.ic_menu_over);
			findViewById(R.id.healthRecord_deletelayout).setVisibility(View.VISIBLE);
		} else {
			mIvMenu.setImageResource(R.drawable.ic_menu_guanli);
			findViewById(R.id.healthRecord_deletelayout).setVisibility(View.GONE);
		}
		EventBusManager.getInstance().post(EventType.HEALTH_RECORD_UPDATE_RECORD_STATE, mIsDelete);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setEventBusListener(EventAction action) {

	}
}
