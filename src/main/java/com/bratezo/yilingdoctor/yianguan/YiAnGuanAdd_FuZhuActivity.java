package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.utils.FileUploadPresenter;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YiAnGuanAdd_FuZhuActivity extends BaseActivity implements AdapterView.OnItemClickListener {


	private ImgAdapter imgAdapter;
	private EditText content;
	private List<ImageItem> imgUrlList = new ArrayList<ImageItem>();
	/**
	 * Filled only after a successful upload, with the URLs the server returned, and sent back in
	 * the result intent. It stays empty when nothing was uploaded.
	 */
	private List<ImageItem> imgUrlLists = new ArrayList<ImageItem>();

	public static String KYE_TITLE = "title";
	private String title;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps title across recreation so onCreate can restore it from the bundle instead of the
		// intent.
		outState.putString(KYE_TITLE, title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			title = intent.getStringExtra(KYE_TITLE);
		} else {
			title = savedInstanceState.getString(KYE_TITLE);
		}
		setTitle("添加医案");
		addContentView(R.layout.activity_yianguan_add_fuzhu);
		getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so text made only of whitespace counts as empty and is rejected.
				final String text = content.getText().toString().trim();

				if (TextUtils.isEmpty(text)) {
					CustomToast.makeText(YiAnGuanAdd_FuZhuActivity.this,
							"请输入内容", 3500).show();
					return;
				}

				if (text.length() > 1000) {
					CustomToast.makeText(YiAnGuanAdd_FuZhuActivity.this,
							"标题不能多于1000字", 3500).show();
					return;
				}

				final ProgressDialog dialog = ProgressDialog
						.getProgressDialog(YiAnGuanAdd_FuZhuActivity.this);

				// initView always appends the placeholder when fewer than 7 entries exist, so a
				// size of 1 is the placeholder alone. For example, one image plus the placeholder
				// gives 2 and triggers an upload.
				if (imgUrlList.size() > 1) {
					// The uploader empties the list it is given, so it gets a copy and the grid
					// keeps its images for a retry.
					List<ImageItem> uploadList = new ArrayList<ImageItem>(imgUrlList);
					// drop the trailing "add" placeholder before uploading
					if ("drawable://add".equals(uploadList.get(uploadList.size() - 1).path)) {
						uploadList.remove(uploadList.size() - 1);
					}
					FileUploadPresenter fileUploadPresenter = new FileUploadPresenter(
							uploadList,
							YiAnGuanAdd_FuZhuActivity.this,
							new FileUploadPresenter.IFileUploadedListener() {
								@Override
								public void onFileUploadedSuccess(
										List<String> imageUrls,
										List<String> fileIds) {
									// Each id is followed by a comma, so ids a and b become
									// "a,b,". setFuzhu strips the last comma.
									String entranceid = "";
									for (String file : fileIds) {
										entranceid += file + ",";
									}
									// Cleared first so that a second successful save does not
									// append to URLs from an earlier attempt.
									imgUrlLists.clear();
									for (String eachImageUrl : imageUrls) {
										imgUrlLists.add(new ImageItem(
												eachImageUrl, "", 0));
									}
									// The dialog is passed on so the save request's callbacks can
									// dismiss it.
									setFuzhu(text, entranceid, dialog);
								}

								@Override
								public void onFileUploadedFailure() {
									// The grid list is untouched here, so the user can press save
									// again.
									dialog.dismiss();
									CustomToast.makeText(
											YiAnGuanAdd_FuZhuActivity.this,
											"图片上传失败", 3500).show();
								}

								@Override
								public void onFileUploadProgress(long progress,
										long total) {
								}
							});

				} else {
					// An empty id string makes setFuzhu skip trimming the trailing comma.
					setFuzhu(text, "", dialog);
				}

			}

		}) {

			@Override
			public ImageButton getView(RelativeLayout parent) {
				// Reuses the base button and only swaps its image.
				ImageButton view = super.getView(parent);
				view.setImageResource(R.drawable.bg_null_save);
				return view;
			}

		});
		initView();

	}

	private void setFuzhu(String text, String entranceid,
			final ProgressDialog dialog) {

		if (!TextUtils.isEmpty(entranceid)) {
			// Drops the trailing comma added by the upload callback: "a,b," becomes "a,b".
			entranceid = entranceid.substring(0, entranceid.length() - 1);
		}
		// The record id comes from the shared "yianid" setting, not from this screen's intent.
		YiAnGuanRequest.setFuZhu_xiyi(API.getInstance().getSetting()
				.getString("yianid"), text, entranceid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						ResponseEntity entity = MyRequestCallBack.parseJSON(
								responseInfo, ResponseEntity.class);
						// The toast, the result and finish run only when
						// MyRequestCallBack.onSuccess accepts the parsed entity.
						if (MyRequestCallBack.onSuccess(entity,
								YiAnGuanAdd_FuZhuActivity.this, dialog)) {
							CustomToast.makeImageAndText(
									YiAnGuanAdd_FuZhuActivity.this,
									com.zalvomex.im.R.drawable.ic_success_white, "保存成功", 1000)
									.show(Gravity.CENTER, 0, 0);
							Intent intent = new Intent();
							intent.putExtra("content", text);
							// The field always holds an ArrayList, which is serializable, so this
							// cast succeeds.
							intent.putExtra("imageUrl",
									(Serializable) imgUrlLists);
							setResult(RESULT_OK, intent);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyRequestCallBack.onFailure(error, msg,
								YiAnGuanAdd_FuZhuActivity.this, dialog);
					}
				});

	}

	private void initView() {
		Intent intent = getIntent();
		// The caller must put a non-null "imageUrl" list in the intent. That same list object
		// becomes the grid list and is later handed to the adapter.
		imgUrlList = (List<ImageItem>) intent.getSerializableExtra("imageUrl");
		// With fewer than 7 entries, an add tile is appended. With 7 or more, the grid shows no
		// way to add images.
		if (imgUrlList.size() < 7) {
			ImageItem imageItem = new ImageItem("drawable://add", "", 0);
			imgUrlList.add(imageItem);
		}

		GridView gv = (GridView) findViewById(R.id.grid_fuzhu);
		imgAdapter = new ImgAdapter(imgUrlList);
		gv.setAdapter(imgAdapter);
		gv.setOnItemClickListener(YiAnGuanAdd_FuZhuActivity.this);

		content = (EditText) findViewById(R.id.et_content);

		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Input past 1000 characters is cut to its first 1000 and the cursor goes to the
				// end. The setText call fires this watcher again, but then the length is 1000, so
				// it does not repeat.
				if (s.length() > 1000) {
					content.setText(s.toString().substring(0, 1000));
					content.setSelection(1000);
					CustomToast.makeText(YiAnGuanAdd_FuZhuActivity.this,
							"输入字数已达上限", 3500).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		String et_contents = getIntent().getStringExtra("content");
		// The "content" extra must be present. The caller's not-filled marker string is shown as
		// an empty box.
		if (et_contents.equals("未填写")) {
			et_contents = "";
		}
		content.setText(et_contents);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on real images do nothing. Only the placeholder opens the picker.
		String path = imgUrlList.get(position).path;
		if ("drawable://add".equals(path)) {
			final ImageItem imageItem = imgUrlList.get(position);
			// The placeholder is removed once picking completes and re-added after each picked item
			// while the list is still under 7 entries, so it stays last.
			AndroidImagePicker.getInstance().pickSingle(
					YiAnGuanAdd_FuZhuActivity.this, true,
					new AndroidImagePicker.OnImagePickCompleteListener() {
						@Override
						public void onImagePickComplete(List<ImageItem> items) {
							// Removes the captured placeholder by reference, before the picked
							// items are appended.
							imgUrlList.remove(imageItem);
							for (ImageItem item : items) {
								imgUrlList.add(item);
								// Example: 5 images plus the placeholder is 6 entries. After the
								// removal there are 5, adding a pick makes 6, and a new
								// placeholder makes 7. The next pick gives 6 images, then 7, with
								// no placeholder, so the grid is full.
								if (imgUrlList.size() < 7) {
									ImageItem imageItem = new ImageItem(
											"drawable://add", "", 0);
									imgUrlList.add(imageItem);
								}
							}
							// Redraws the grid from the changed list.
							imgAdapter.notifyDataSetChanged();

						}
					});

		}
	}

	private class ImgAdapter extends ItemAdapter<ImageItem> {

		protected ImgAdapter(List<ImageItem> dataList) {
			super(dataList);

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reads imgUrlList, the same list object initView passed to the constructor.
			ImageItem item = imgUrlList.get(position);
			ViewHolder holder = ViewHolder.getViewHolder(position,
					R.layout.item_jingluo_img, convertView, parent);
			ImageView img = (ImageView) holder.getWidgetView(R.id.jingluo_img);

			// The placeholder path is not a real image, so it shows the add icon resource instead.
			if ("drawable://add".equals(item.path)) {

				ImageLoadUtil.displayImage(YiAnGuanAdd_FuZhuActivity.this,
						R.drawable.ic_fuzhu_add, img, R.drawable.default_img,
						R.drawable.default_img);
			} else {
				ImageLoadUtil.displayImage(YiAnGuanAdd_FuZhuActivity.this,
						item.path, img, R.drawable.default_img,
						R.drawable.default_img);
			}
			return holder.getConvertView();
		}
	}

	/**
	 * Returns null when the path does not name a readable file. BitmapFactory.decodeStream also
	 * returns null when the data cannot be decoded.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
