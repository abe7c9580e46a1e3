/*
 * Collects a follow-up form and posts it. The user must check one button in each of two
 * RadioGroupEx groups, may add up to two pictures and a note of at most 2000 characters, then taps
 * the header icon to send. Each picked picture is shown in its ImageView at once and uploaded
 * through UploadManager; the returned URL is stored in oneImgUrl or twoImgUrl according to
 * imageSelect, which onClick sets before opening the picker. saveData maps the checked buttons to
 * codes, joins the stored URLs with commas, sends them with the note and followVisitId through
 * SuiFangDanRequest, and on success finishes with result code 8.
 */
package com.bratezo.patient.business.suifangdanlist.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.bratezo.patient.R;
import com.bratezo.patient.business.suifangdanlist.entity.VerifyCodeResponse;
import com.bratezo.patient.business.suifangdanlist.request.SuiFangDanRequest;
import com.bratezo.patient.business.suifangdanlist.view.RadioGroupEx;
import com.bratezo.patient.framwork.http.UploadCallback;
import com.bratezo.patient.framwork.http.UploadManager;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.List;

/**
 * Also listens for taps on both picture slots; onClick tells them apart by view id.
 */
public class AddSuiFangActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Doubles as the Intent extra key: the caller must put the follow-up id under the string
   * "AddSuiFangActivity", which initView reads into followVisitId.
   */
  public static final String TAG = "AddSuiFangActivity";
  private ImageView addOne;
  private ImageView addTwo;
  private RadioGroupEx bq;
  private RadioButton bqQuanYu;
  private RadioButton bqMingXian;
  private RadioButton bqQingWei;
  private RadioButton bqBuFen;
  private RadioButton bqWeiAn;
  private RadioButton bqWuBianHua;
  private RadioGroupEx ty;
  private RadioButton tyFeiChang;
  private RadioButton tyManYi;
  private RadioButton tyYiBan;
  private RadioButton tyXuYao;
  private RadioButton tyBuManYi;
  private EditText   editText;
  /**
   * URL returned by the upload of the first slot's picture. It stays empty until that upload
   * succeeds, and saveData leaves an empty one out of the joined list.
   */
  private String oneImgUrl      = "";
  /**
   * Same for the second slot; a later pick for a slot replaces its URL once the new upload
   * succeeds.
   */
  private String twoImgUrl      = "";
  /**
   * 记载当前选择的图片view
   */
  private String imageSelect    = "";
  /**
   * Sent as the first argument of saveSuiFanDan; getStringExtra gives null when the caller put no
   * extra under TAG, replacing this empty default.
   */
  private String followVisitId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addContentView(R.layout.activity_add_sui_fang);
    // Runs after addContentView because it looks up views in that layout by id.
    initView();
  }

  private void initView() {
    setTitle("随访单");
    Intent intent = getIntent();
    followVisitId = intent.getStringExtra(TAG);
    bq = (RadioGroupEx) findViewById(R.id.add_sui_bq_rg);
    bqQuanYu = (RadioButton) findViewById(R.id.add_sui_bq_quanyu);
    bqMingXian = (RadioButton) findViewById(R.id.add_sui_bq_qingwei);
    bqQingWei = (RadioButton) findViewById(R.id.add_sui_bq_qingwei);
    bqBuFen = (RadioButton) findViewById(R.id.add_sui_bq_bufen);
    bqWeiAn = (RadioButton) findViewById(R.id.add_sui_bq_weian);
    bqWuBianHua = (RadioButton) findViewById(R.id.add_sui_bq_wubianhua);

    ty = (RadioGroupEx) findViewById(R.id.add_sui_ty_rg);
    tyFeiChang = (RadioButton) findViewById(R.id.add_sui_ty_feichang);
    tyManYi = (RadioButton) findViewById(R.id.add_sui_ty_manyi);
    tyYiBan = (RadioButton) findViewById(R.id.add_sui_ty_yiban);
    tyXuYao = (RadioButton) findViewById(R.id.add_sui_ty_xuyao);
    tyBuManYi = (RadioButton) findViewById(R.id.add_sui_ty_bumanyi);

    addOne = (ImageView) findViewById(R.id.add_sui_one_img);
    addTwo = (ImageView) findViewById(R.id.add_sui_two_img);
    addOne.setOnClickListener(this);
    addTwo.setOnClickListener(this);

    editText = (EditText) findViewById(R.id.add_sui_shuoming);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s,
                                    int start,
                                    int count,
                                    int after) {
        return;
      }

      @Override
      public void onTextChanged(CharSequence s,
                                int start,
                                int before,
                                int count) {
        // Caps the note at 2000 characters. When an edit such as a paste makes it longer, say
        // 2050, the text is cut to its first 2000 characters, the cursor goes to the end and a
        // toast shows. The setText call fires this watcher again, but at length 2000 the check
        // fails, so it does not recurse further.
        if (s.length() > 2000) {
          editText.setText(s.toString()
                            .substring(0,
                                       2000));
          editText.setSelection(2000);
          CustomToast.makeText(AddSuiFangActivity.this,
                                "输入字数已达上限",
                                3500)
              .show();
          return;
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        return;
      }
    });

    // Installs the send icon, whose click is the only call site of saveData.
    addHeadRight();
  }

  /**
   * Puts an ImageBtn in the header's right slot; its click runs saveData, and the getView override
   * sets the huanjiao_fasong drawable on the view the base class builds.
   */
  private void addHeadRight() {
    getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveData();
      }
    }) {
      @Override
      public ImageButton getView(RelativeLayout parent) {
        ImageButton mLeftView = super.getView(parent);
        mLeftView.setImageResource(R.drawable.huanjiao_fasong);
        return mLeftView;
      }
    });
  }

  /**
   * Checks the two choices in order and stops with a toast at the first missing one, so no request
   * is sent and no progress dialog is created unless both groups have a recognised checked button.
   */
  private void saveData() {
    String bingQingBianHua = getBingQing();
    if (TextUtils.isEmpty(bingQingBianHua)) {
      CustomToast.makeText(AddSuiFangActivity.this,
                            "请选择病情变化",
                            3500)
          .show();
      return;
    }

    String tiYan = getTiYan();
    if (TextUtils.isEmpty(tiYan)) {
      CustomToast.makeText(AddSuiFangActivity.this,
                            "请对最近一次就诊体验做出评价",
                            3500)
          .show();
      return;
    }

    // Joins the stored URLs with a comma, skipping empty ones: one "a" and two "b" give "a,b";
    // only two "b" gives "b"; neither gives "". Only URLs whose upload has already succeeded are
    // present at this point.
    String imgStr = "";
    if (!TextUtils.isEmpty(oneImgUrl)) {
      imgStr += oneImgUrl;
      if (!TextUtils.isEmpty(twoImgUrl)) {
        imgStr += "," + twoImgUrl;
      }
    }
    else if (!TextUtils.isEmpty(twoImgUrl)) {
      imgStr += twoImgUrl;
    }
    // The note is sent as typed; it may be empty, and the watcher keeps it within 2000 characters.
    String shuoMing = editText.getText()
        .toString();
    // The dialog is not dismissed in this method; it is handed to MyRequestCallBack in both
    // outcomes.
    final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
    SuiFangDanRequest.saveSuiFanDan(followVisitId,
                                     bingQingBianHua,
                                     imgStr,
                                     tiYan,
                                     shuoMing,
                                     new RequestCallBack<String>() {
                                       @Override
                                       public void onSuccess(ResponseInfo<String> responseInfo) {
                                         // The body is parsed as VerifyCodeResponse and checked by
                                         // MyRequestCallBack.onSuccess; when that returns false
                                         // this callback stops and the form stays open, so the
                                         // send icon can be tapped again.
                                         VerifyCodeResponse verifyResponse = MyRequestCallBack.parseJSON(
                                             responseInfo,
                                             VerifyCodeResponse.class);
                                         boolean isSuccess = MyRequestCallBack.onSuccess(
                                             verifyResponse,
                                             AddSuiFangActivity.this,
                                             dialog);
                                         if (!isSuccess) {return;}
                                         CustomToast.makeText(AddSuiFangActivity.this,
                                                               "发送成功",
                                                               3500)
                                             .show();
                                         // Returns result code 8 with extra "type" set to "1" to
                                         // the caller before closing.
                                         Intent intent = new Intent();
                                         intent.putExtra("type",
                                                          "1");
                                         setResult(8,
                                                    intent);
                                         finish();
                                       }

                                       @Override
                                       public void onFailure(HttpException e,
                                                             String errorMessage) {
                                         // Network failures go wholly to MyRequestCallBack; the
                                         // activity stays open with the form as filled.
                                         MyRequestCallBack.onFailure(e,
                                                                      errorMessage,
                                                                      AddSuiFangActivity.this,
                                                                      dialog);
                                       }
                                     });

  }

  /**
   * Uploads only the first picked item, so inputList must hold at least one entry. The URL lands
   * in the slot named by imageSelect when the upload finishes; any value other than "one" or "two"
   * drops it. Both outcomes dismiss the progress dialog, and a failure leaves the slot's URL
   * unchanged and shows a toast.
   */
  private void subImg(List<ImageItem> inputList) {
    final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
    UploadManager.getInstance()
        .uploadImg(inputList.get(0).path,
                    new UploadCallback() {
                      @Override
                      public void onStart() {

                      }
                      @Override
                      public void onSuccess(String url) {
                        progressDialog.dismiss();
                        if (imageSelect.equals("one")) {
                          oneImgUrl = url;
                        }
                        else if(imageSelect.equals("two")){
                          twoImgUrl = url;
                        }
                      }
                      @Override
                      public void onFailure(String msg) {
                        progressDialog.dismiss();
                        CustomToast.makeText(AddSuiFangActivity.this,
                                              "图片上传失败",
                                              3500)
                            .show();
                      }
                    });
  }

  /**
   * Maps the checked button to the first code sent. Codes do not follow button order: quanyu 0,
   * mingxian 1, bufen 2, wubianhua 3, weian 4, qingwei 5, the same numbers SuiFangActivity
   * decodes. Any other id gives "", which saveData treats as nothing chosen.
   */
  private String getBingQing() {
    String bq = "";
    int id = this.bq.getCheckedRadioButtonId();
    if (id == R.id.add_sui_bq_quanyu) {
      bq = "0";
    }
    else if (id == R.id.add_sui_bq_mingxian) {
      bq = "1";
    }
    else if (id == R.id.add_sui_bq_qingwei) {
      bq = "5";
    }
    else if (id == R.id.add_sui_bq_bufen) {
      bq = "2";
    }
    else if (id == R.id.add_sui_bq_weian) {
      bq = "4";
    }
    else if (id == R.id.add_sui_bq_wubianhua) {
      bq = "3";
    }
    else {
      return "";
    }
    return bq;
  }

  /**
   * Codes follow button order, feichang 0 through bumanyi 4, matching the labels SuiFangActivity
   * shows; any other id gives "", so saveData stops with a toast.
   */
  private String getTiYan() {
    int id = ty.getCheckedRadioButtonId();
    if (id == R.id.add_sui_ty_feichang) {
      return "0";
    }
    else if (id == R.id.add_sui_ty_manyi) {
      return "1";
    }
    else if (id == R.id.add_sui_ty_yiban) {
      return "2";
    }
    else if (id == R.id.add_sui_ty_xuyao) {
      return "3";
    }
    else if (id == R.id.add_sui_ty_bumanyi) {
      return "4";
    }
    else {
      return "";
    }
  }

  /**
   * Records the tapped slot in imageSelect before opening the single-image picker, so the upload
   * started from the picker callback stores its URL in that slot.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_sui_one_img:
        imageSelect = "one";
        AndroidImagePicker.getInstance()
            .pickSingle(this,
                         true,
                         new AndroidImagePicker.OnImagePickCompleteListener() {
                           @Override
                           public void onImagePickComplete(List<ImageItem> inputList) {
                             // Each returned item is decoded and set on the slot's ImageView, so
                             // with several items the last stays visible, while subImg uploads
                             // only the first.
                             for (ImageItem imageItem : inputList) {
                               addOne.setImageBitmap(getLoacalBitmap(imageItem.path));

                             }
                             subImg(inputList);
                           }
                         });
        break;
      case R.id.add_sui_two_img:
        imageSelect = "two";
        AndroidImagePicker.getInstance()
            .pickSingle(this,
                         true,
                         new AndroidImagePicker.OnImagePickCompleteListener() {
                           @Override
                           public void onImagePickComplete(List<ImageItem> inputList) {
                             // Same as the first slot but for addTwo; the picture is shown before
                             // its upload starts, so the view does not wait for the network.
                             for (ImageItem imageItem : inputList) {
                               addTwo.setImageBitmap(getLoacalBitmap(imageItem.path));
                             }
                             subImg(inputList);
                           }
                         });
        break;
      // Clicks from any other view are ignored.
      default:
        return;
    }
  }

  /**
   * Static and stateless; both picker callbacks pass it the picked file's path.
   */
  public static Bitmap getLoacalBitmap(String url) {
    // decodeFile opens, decodes and closes the file, and gives null when it is missing.
    return BitmapFactory.decodeFile(url);
  }
}
