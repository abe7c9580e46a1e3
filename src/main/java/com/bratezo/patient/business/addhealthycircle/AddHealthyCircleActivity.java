/*
 * Collects a title, body and picked photo paths for a new topic under the disease passed in
 * through startActivity, and sends them with AddHealthyCircleRequest when the menu icon is tapped.
 * The photo list mList is shared with the grid adapter, so each add from the picker callback and
 * each delete from a DELETE_PHOTO event is followed by notifyDataSetChanged. On success the
 * request calls onAddHealthyCircleSuccess, which broadcasts a refresh event and closes the screen.
 */
package com.bratezo.patient.business.addhealthycircle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.adapter.IAddPhotoAdapter;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.utils.GetPhotoUtils;
import com.bratezo.patient.framwork.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddHealthyCircleActivity extends
		BaseMvpActivity<AddHealthyCircleRequest> implements
		AddHealthyCircleRequestListener {

	private IAddPhotoAdapter mAdapter;
	private List<String> mList;
	private String mReasonName;
	private String mReasonId;
	private TextView mTvReason;
	private EditText mEtTitle;
	private EditText mEtContent;
	private GridView mGvPhotos;

	/**
	 * The extra keys "reasonName" and "reasonId" must match the ones read back in initData.
	 */
	public static void startActivity(Context context, String reasonName,
			String reasonId) {
		Intent intent = new Intent(context, AddHealthyCircleActivity.class);
		intent.putExtra("reasonName", reasonName);
		intent.putExtra("reasonId", reasonId);
		context.startActivity(intent);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_add_healthycircle;
	}

	@Override
	protected void initData() {
		mReasonName = getIntent().getStringExtra("reasonName");
		mReasonId = getIntent().getStringExtra("reasonId");
		// mList is created here because initView hands this same list to the adapter, and later
		// adds and removes act on it directly.
		mList = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		initTitle("发布话题");
		mIvMenu.setImageResource(R.drawable.ic_menu_fabiao);
		mTvReason = (TextView) findViewById(R.id.addHealthyCircle_reason);
		mEtTitle = (EditText) findViewById(R.id.addHealthyCircle_title);
		mEtContent = (EditText) findViewById(R.id.addHealthyCircle_content);
		mGvPhotos = (GridView) findViewById(R.id.addHealthyCircle_photos);
		mTvReason.setText("疾病:" + mReasonName);
		mAdapter = new IAddPhotoAdapter(mContext, mList, 4, 2);
		mGvPhotos.setAdapter(mAdapter);
		mIvMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mGvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the cell after the last photo is the "add photo" cell
				if (position >= mList.size()) {
					getPhoto();
				}
			}
		});
	}

	/**
	 * Opens the single-photo picker and appends the returned path, so the grid gains one cell per
	 * pick.
	 */
	private void getPhoto() {
		GetPhotoUtils.pickSingle(mContext, true,
				new GetPhotoUtils.OnGetPhotoListener() {

					@Override
					public void onPhotoCallback(String path) {
						mList.add(path);
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Title is checked before content, and the first empty one shows its toast and stops. With
	 * photos, the images are uploaded first and the topic is posted from the upload callback.
	 * Without photos, the topic is posted at once with an empty image string.
	 */
	private void submit() {
		String title = mEtTitle.getText().toString();
		if (StringUtils.isNull(title)) {
			showToast("请输入标题");
			return;
		}
		String content = mEtContent.getText().toString();
		if (StringUtils.isNull(content)) {
			showToast("请输入内容");
			return;
		}
		if (!mList.isEmpty()) {
			mHttpRequest.uploadImgs(mReasonId, title, content, mList);
		} else {
			mHttpRequest.addHeanlthyCircle(mReasonId, title, content, "");
		}
	}

	@Override
	protected void setEventBusListener(EventAction action) {
		// data1 carries the index of the photo to remove. The bounds check ignores an index that
		// is out of range, such as index 3 when only 2 photos are listed.
		if (action.type == EventType.DELETE_PHOTO) {
			int index = (Integer) action.data1;
			if (index >= 0 && index < mList.size()) {
				mList.remove(index);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onAddHealthyCircleSuccess() {
		showToast("添加成功，等待审核");
		// Other screens listening for REFRESH_HEALTHY_CIRCLE reload their topic lists.
		EventBusManager.getInstance().post(EventType.REFRESH_HEALTHY_CIRCLE);
		finish();
	}

	@Override
	protected AddHealthyCircleRequest getHttpRequest() {
		return new AddHealthyCircleRequest(mContext, this);
	}

	/**
	 * Nothing is loaded from the server for this screen.
	 */
	@Override
	protected void getData() {

	}
}
