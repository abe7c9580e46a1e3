/*
 * Shows one saved follow-up form read-only. initView reads the id passed under the extra key
 * "SuiFangActivity", binds the text views and a picture grid, hides the grid and the single
 * ImageView, then calls getData. On success getData fills the note, splits the comma-separated
 * picture URLs into imageList for ImgAdapter, and turns the rating and recovery codes into fixed
 * labels. Tapping a grid cell opens the preview for the URL at that position.
 */
package com.bratezo.patient.business.suifangdanlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.suifangdanlist.entity.SuiFangDetailEntity;
import com.bratezo.patient.business.suifangdanlist.request.SuiFangDanRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.PreviewManager;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class SuiFangActivity extends BaseActivity {

  public static final String TAG = "SuiFangActivity";
  private TextView    mTvBianHua;
  private TextView    mTvFanKui;
  private TextView    mTvPingJia;
  private GridView    gridView;
  private ImgAdapter  imgAdapter;
  private ImageView   image;
  /**
   * Sent to getSuiFangListDetail; it is null if the caller put no extra under TAG.
   */
  private String      zhusuID   = "";
  /**
   * Shared by ImgAdapter and the item click listener. getData only appends to it, and it is filled
   * once per activity because getData runs once, from initView.
   */
  private List<String> imageList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addContentView(R.layout.activity_sui_fang);
    setTitle("随访单");
    initView();
  }

  /**
   * 获取详情数据
   *
   */
  private void getData() {
    // Created before the request and closed on both paths: dismissed here after an accepted
    // response, and dismissed before it is passed on with a failure.
    final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);

    SuiFangDanRequest.getSuiFangListDetail(zhusuID,
                                            new RequestCallBack<String>() {
                                              @Override
                                              public void onSuccess(ResponseInfo<String> responseInfo) {
                                                SuiFangDetailEntity suiFangDetailEntity = MyRequestCallBack.parseJSON(
                                                    responseInfo,
                                                    SuiFangDetailEntity.class);
                                                boolean success = MyRequestCallBack.onSuccess(
                                                    suiFangDetailEntity,
                                                    SuiFangActivity.this,
                                                    dialog);
                                                // A rejected response stops here, before the
                                                // null-data check; what the user sees then is up to
                                                // MyRequestCallBack.onSuccess.
                                                if (!success) {return;}

                                                // Closed explicitly, since the rest of the success
                                                // path does not pass the dialog on.
                                                if (dialog != null && dialog.isShowing()) {
                                                  dialog.dismiss();
                                                }

                                                SuiFangDetailEntity.Data data = suiFangDetailEntity.getData();
                                                // A response with no data object shows a toast and
                                                // closes the screen instead of leaving the fields
                                                // blank.
                                                if (data == null) {
                                                  CustomToast.makeText(SuiFangActivity.this,
                                                                        "查看随访详情失败，请重试",
                                                                        3500)
                                                      .show();
                                                  SuiFangActivity.this.finish();
                                                  return;
                                                }

                                                mTvFanKui.setText(data.getNote());

                                                // An empty or null URL string keeps both picture
                                                // views hidden. Otherwise the grid is shown and the
                                                // single ImageView stays hidden in both branches, so
                                                // every picture, even a lone one, goes through
                                                // ImgAdapter.
                                                if (TextUtils.isEmpty(data.getPictureUrl())) {
                                                  gridView.setVisibility(View.GONE);
                                                  image.setVisibility(View.GONE);
                                                }
                                                else {
                                                  if (data.getPictureUrl()
                                                      .contains(",")) {
                                                    gridView.setVisibility(View.VISIBLE);
                                                    image.setVisibility(View.GONE);
                                                    String str = data.getPictureUrl();
                                                    // Splits on the comma AddSuiFangActivity joins with,
                                                    // so "a,b" gives two entries. String.split drops
                                                    // trailing empty parts, so "a,b," also gives two,
                                                    // but an empty middle part, as in "a,,b", is kept
                                                    // and handed to the image loader.
                                                    String[] strings = str.split(",");
                                                    for (String s : strings) {
                                                      imageList.add(s);
                                                    }

                                                    // Tells the grid the shared list changed so it
                                                    // redraws with the new entries.
                                                    imgAdapter.notifyDataSetChanged();
                                                  }
                                                  else {
                                                    imageList.add(data.getPictureUrl());
                                                    imgAdapter.notifyDataSetChanged();
                                                    gridView.setVisibility(View.VISIBLE);
                                                    image.setVisibility(View.GONE);
                                                  }
                                                }

                                                // Rating codes as sent by
                                                // AddSuiFangActivity.getTiYan, including "4" for
                                                // the bumanyi choice. A code not listed here
                                                // leaves the text unchanged.
                                                if (!TextUtils.isEmpty(data.getIsSatisfy())) {
                                                  switch (data.getIsSatisfy()) {
                                                    case "0":
                                                      mTvPingJia.setText("非常满意");
                                                      break;
                                                    case "1":
                                                      mTvPingJia.setText("满意");
                                                      break;
                                                    case "2":
                                                      mTvPingJia.setText("一般");
                                                      break;
                                                    case "3":
                                                      mTvPingJia.setText("需要改善");
                                                      break;
                                                    case "4":
                                                      mTvPingJia.setText("不满意");
                                                      break;
                                                    default:
                                                      break;
                                                  }
                                                }

                                                // Recovery codes follow the numbers
                                                // AddSuiFangActivity.getBingQing sends rather than
                                                // button order, so "5" is the qingwei choice. An
                                                // empty or unknown code leaves the text view as the
                                                // layout set it.
                                                if (!TextUtils.isEmpty(data.getRecoveryStatus())) {
                                                  switch (data.getRecoveryStatus()) {
                                                    case "0":
                                                      mTvBianHua.setText("痊愈");break;
                                                    case "1":
                                                      mTvBianHua.setText("明显好转");
                                                      break;
                                                    case "2":
                                                      mTvBianHua.setText("部分好转");
                                                      break;
                                                    case "3":
                                                      mTvBianHua.setText("无变化");
                                                      break;
                                                    case "4":
                                                      mTvBianHua.setText("未按医嘱服药");
                                                      break;
                                                    case "5":
                                                      mTvBianHua.setText("轻微好转");
                                                      break;
                                                    default:
                                                      break;
                                                  }
                                                }
                                              }

                                              @Override
                                              public void onFailure(HttpException e,
                                                                    String errorMessage) {
                                                // Dismisses first, then passes the same dialog on
                                                // with the error.
                                                if (dialog != null && dialog.isShowing()) {
                                                  dialog.dismiss();
                                                }
                                                MyRequestCallBack.onFailure(e,
                                                                             errorMessage,
                                                                             SuiFangActivity.this,
                                                                             dialog);
                                              }
                                            });

  }

  /**
   * Views and the adapter are set up before getData runs, since its callback writes to them. Both
   * picture views start hidden, so nothing shows until the detail arrives.
   */
  private void initView() {

    Intent intent = getIntent();
    zhusuID = intent.getStringExtra(TAG);
    mTvBianHua = (TextView) findViewById(R.id.suifang_bingqingbianhua);
    mTvFanKui = (TextView) findViewById(R.id.suifang_fanhui);
    mTvPingJia = (TextView) findViewById(R.id.suifang_pingjia);
    gridView = (GridView) findViewById(R.id.grid_fuzhu);
    // The adapter gets the same imageList instance that getData appends to and that getView and
    // the click listener index.
    imgAdapter = new ImgAdapter(imageList);
    gridView.setAdapter(imgAdapter);
    image = (ImageView) findViewById(R.id.suifang_image);
    gridView.setVisibility(View.GONE);
    image.setVisibility(View.GONE);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView,
                              View view,
                              int i,
                              long l) {
        // Position i indexes imageList directly, so the preview opens the same URL that cell
        // shows.
        PreviewManager.openUriPhotoViewActivity(SuiFangActivity.this,
                                                 imageList.get(i));
      }
    });

    getData();
  }

  /**
   * Grid adapter over picture URLs; it reads the activity's imageList rather than a separate copy.
   */
  private class ImgAdapter extends ItemAdapter<String> {

    protected ImgAdapter(List<String> mListDatas) {
      super(mListDatas);
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
      // Reads the outer imageList field, the list passed to the constructor, so positions line up
      // with the grid.
      String t = imageList.get(position);
      ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                                                       R.layout.item_jingluo_img,
                                                       convertView,
                                                       parent);
      ImageView img = (ImageView) viewHolder.getWidgetView(R.id.jingluo_img);
      // Loads the URL into the cell, with default_img passed for both drawable arguments.
      ImageLoadUtil.displayImage(SuiFangActivity.this,
                                  t,
                                  img,
                                  R.drawable.default_img,
                                  R.drawable.default_img);
      return viewHolder.getConvertView();
    }
  }
}
