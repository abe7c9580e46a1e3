/*
 * Lists the user's bound cards and lets them bind a new card with a number and password, delete a
 * card, or pick one. The isCenter intent extra sets the mode. When it is false, tapping a row
 * returns the chosen card to the caller; when it is true, tapping opens a bottom popup offering
 * deletion, and CardAdapter shows the consumption records link. Every successful bind or delete
 * reloads the list through getData, which refills the mDataList that backs the adapter.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.resourcebuy.entity.CardEntity;
import com.bratezo.patient.business.resourcebuy.entity.CardEntity.Data;
import com.bratezo.patient.business.resourcebuy.entity.CardEntity.Data.ArrBean;
import com.bratezo.patient.business.resourcebuy.request.ResourceBuyRequest;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mlistView;
	private CardAdapter mAddAdapter;
	private List<ArrBean> mDataList;
	private View mCardView;
	private EditText mCardNum;
	private EditText mCardPas;
	private PopupWindow popupWindow;
	/**
	 * Read once in onCreate and false by default; it is also passed to the adapter so both agree
	 * on the mode.
	 */
	private boolean isCenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.acitvity_yianguan_chufang);
		isCenter = getIntent().getBooleanExtra("isCenter", false);
		setTitle("明医卡");
		TextView tv = (TextView) findViewById(R.id.btn_add);
		tv.setText("绑定新卡");
		tv.setOnClickListener(this);

		// mCardView is the inline bind form that the add, cancel and submit buttons show and hide;
		// it is a view in the same layout, not a dialog.
		mCardView = findViewById(R.id.layout_card);
		mlistView = (ListView) findViewById(R.id.chufanglist);
		mlistView.setOnItemClickListener(this);
		// The adapter is given this same list object; getData later clears and refills it in place
		// and then notifies the adapter.
		mDataList = new ArrayList<CardEntity.Data.ArrBean>();
		mAddAdapter = new CardAdapter(this, mDataList,isCenter);
		mlistView.setAdapter(mAddAdapter);
		
		findViewById(R.id.card_canlce).setOnClickListener(this);
		findViewById(R.id.card_submit).setOnClickListener(this);
		mCardNum = (EditText) findViewById(R.id.card_num);
		mCardPas = (EditText) findViewById(R.id.card_pas);
		getData();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void getData() {
		final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
		ResourceBuyRequest.cardList(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The dialog is dismissed first on both outcomes so it does not stay up after the
				// request ends.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				CardEntity responseEntity = MyRequestCallBack.parseJSON(arg0,
						CardEntity.class);
				Data data = responseEntity.getData();
				// With no data object the current rows stay as they are; otherwise the whole list
				// is replaced by the returned array.
				if(data == null){
					return;
				}
				mDataList.clear();
				mDataList.addAll(data.getArr());
				mAddAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				MyRequestCallBack.onFailure(arg0, arg1, MyCardActivity.this,
						progressDialog);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			mCardView.setVisibility(View.VISIBLE);
			break;
		case R.id.card_canlce:
			UIUtil.hideSoftInput(this, mCardNum);
			mCardView.setVisibility(View.GONE);
			break;
		case R.id.card_submit:
			// Both inputs are trimmed, so whitespace-only input counts as empty and is rejected
			// with a toast before any request is sent.
			String cardNum = mCardNum.getText().toString().trim();
			String cardPas = mCardPas.getText().toString().trim();
			if(TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(cardPas)){
				CustomToast.makeText(this, "请正确输入卡号密码", 3500L).show();
				return;
			}
			final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
			ResourceBuyRequest.cardAdd(cardNum, cardPas, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					progressDialog.dismiss();
					ResponseEntity responseEntity = MyRequestCallBack.parseJSON(arg0, ResponseEntity.class);
					if(MyRequestCallBack.onSuccess(responseEntity, MyCardActivity.this, progressDialog)){
						CustomToast.makeText(MyCardActivity.this, "绑定成功", 3500L).show();
						// After a successful bind the form is hidden and the list fetched again so
						// the new card appears.
						mCardView.setVisibility(View.GONE);
						getData();
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					progressDialog.dismiss();
					CustomToast.makeText(MyCardActivity.this, "绑定失败,请重试", 3500L).show();
				}

			});
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		// Outside center mode, the tapped card's id and name go back to the caller under the keys
		// cardid and cardname with result code 1, and this screen closes.
		if(!isCenter){
			Intent intent = new Intent();
			intent.putExtra("cardid", mDataList.get(arg2).getId());
			intent.putExtra("cardname", mDataList.get(arg2).getCardName());
			setResult(1, intent);
			finish();
		}else{
			// In center mode, the tapped card's id is bound into the popup's delete action.
			initPouView(arg1, mDataList.get(arg2).getId());
		}
	}
	
	/**
	 * A new PopupWindow replaces the field on every call, and the cancel and delete handlers read
	 * the field when clicked, so they act on the latest popup.
	 */
	private void initPouView(View parent,String cardId) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.pou_card, null);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		initPopupWindow(layout,parent,cardId);

		// Being focusable with a background drawable set lets the popup take focus. The activity
		// window is dimmed to half opacity while the popup shows, and the dismiss listener
		// restores full opacity however it closes.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.5f);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						backgroundAlpha(1.0f);
					}
				});
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha change takes effect only once the attributes are passed back through
		// setAttributes.
		WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	private void initPopupWindow(LinearLayout layout, View parent,final String cardId) {

		layout.findViewById(R.id.txt_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		layout.findViewById(R.id.txt_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteCard(cardId);
					}

				});

	}
	
	/**
	 * On success the bind form fields are cleared, the popup dismissed and the list reloaded; on
	 * failure only a retry toast is shown and the popup stays open.
	 */
	private void deleteCard(final String cardId){
		final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
		ResourceBuyRequest.cardDelete(cardId, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				ResponseEntity entity = MyRequestCallBack.parseJSON(arg0, ResponseEntity.class);
				if(MyRequestCallBack.onSuccess(entity, MyCardActivity.this, progressDialog)){
					mCardNum.setText("");
					mCardPas.setText("");
					CustomToast.makeText(MyCardActivity.this, "删除成功", 3500L).show();
					popupWindow.dismiss();
					getData();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				CustomToast.makeText(MyCardActivity.this, "删除失败,请重试", 3500L).show();
			}
		});
	}

}
