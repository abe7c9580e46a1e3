/*
 * Collects one prescription (name, dose count, usage text, an optional photo and a list of
 * ingredient rows) and saves it to the server for the medical record whose id is kept in settings
 * under "yianid". When the launching intent carries a "bean", the form is filled from it and its
 * id is sent, so the save edits that prescription; otherwise the id stays empty. A recommendation
 * picked on the recommendation screen (request 1001) can also fill the form. Saving first checks
 * the fields, uploads a newly picked photo if there is one, then sends the request and returns the
 * saved prescription as the activity result before finishing.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zalvomex.im.R;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.utils.FileUploadPresenter;
import com.bratezo.yilingdoctor.view.ChuFangAddLayout;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.ChuFangBean;
import com.bratezo.yilingdoctor.yianguan.utils.entity.TuiJianChuFangEntity;
import com.bratezo.yilingdoctor.yianguan.utils.entity.YiAnIdEntity;

import java.util.ArrayList;
import java.util.List;

public class YiAnGuanAdd_ChuFang_AddActivity extends BaseActivity implements View.OnClickListener {

    EditText mName;
    EditText mFuShu;
    EditText mYongFa;
    ImageView mImg;
    LinearLayout mLayout;

    private ProgressDialog progressDialog;
    /**
     * Id sent with the save request; it stays empty for a new prescription and takes the edited
     * prescription's id in initView.
     */
    private String mId = "";
    // the stored photo of the prescription being edited, kept unless a new one is picked
    private String mImageUrl = "";
    /**
     * A message with what 0 carries an image URL string in obj and loads it into the photo view,
     * using my_default_img for both fallback images; other values only reach the superclass.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ImageLoadUtil.displayImage(YiAnGuanAdd_ChuFang_AddActivity.this, (String) msg.obj, mImg, R.drawable.my_default_img, R.drawable.my_default_img);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加方剂");
        addContentView(com.bratezo.patient.R.layout.acitvity_yianguan_chufang_add);
        // The back button asks for confirmation first; only the positive button closes the screen,
        // dropping what was typed, and the negative button has no listener of its own.
        getContentView().setLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog alert = new AlertDialog(YiAnGuanAdd_ChuFang_AddActivity.this);
                alert.setTitle("提示");
                alert.setMsg("退出后您将不保存本次记录,确定退出??");
                alert.setPositiveButton("", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                alert.setNegativeButton("", null);
                alert.show();
            }
        });
        // The right title-bar button opens the recommendation list for a result; request code 1001
        // must match the check in onActivityResult, which copies the chosen recommendation into
        // the form.
        getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YiAnGuanAdd_ChuFang_AddActivity.this, YiAnGuanAdd_ChuFang_TuiJianActivity.class);
                startActivityForResult(intent, 1001);
            }
        }) {

            // Keeps the button ImageBtn builds and only swaps its image.
            @Override
            public ImageButton getView(RelativeLayout parent) {
                ImageButton imb = super.getView(parent);
                imb.setImageResource(com.bratezo.patient.R.drawable.bg_null_tuijian);
                return imb;
            }
        });
        initView();
    }

    private void initView() {
        // Non-null only when the caller passed a prescription to edit under "bean".
        ChuFangBean bean = (ChuFangBean) this.getIntent().getParcelableExtra("bean");
        mName = (EditText) findViewById(com.bratezo.patient.R.id.chufang_name);
        mFuShu = (EditText) findViewById(com.bratezo.patient.R.id.chufang_fushu);
        mYongFa = (EditText) findViewById(com.bratezo.patient.R.id.chufang_yongfa);
        mName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the name at 50 characters or fewer: 53 pasted characters are cut to the
                // first 50 and the cursor moves to the end. The setText call re-enters this
                // watcher, but at length 50 the check fails, so it stops there.
                if (s.length() > 50) {
                    mName.setText(s.toString().substring(0, 50));
                    mName.setSelection(50);
                    CustomToast.makeText(YiAnGuanAdd_ChuFang_AddActivity.this, "输入字数已达上限", 3500).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mFuShu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = mFuShu.getText().toString().trim();
                // Caps the dose count at 999: typing 1000 replaces the text with "999" and puts
                // the cursor at the end. Setting the text fires this watcher again, where 999
                // passes, so it does not loop.
                if (!TextUtils.isEmpty(text) && Integer.parseInt(text) > 999) {
                    CustomToast.makeText(YiAnGuanAdd_ChuFang_AddActivity.this, "最大服数999", 3500).show();
                    mFuShu.setText("999");
                    mFuShu.setSelection(mFuShu.getText().length());
                }
            }
        });

        mLayout = (LinearLayout) findViewById(com.bratezo.patient.R.id.chufang_add_zucheng);
        findViewById(com.bratezo.patient.R.id.zucheng_add).setOnClickListener(this);
        findViewById(com.bratezo.patient.R.id.btn_add).setOnClickListener(this);
        mImg = (ImageView) findViewById(com.bratezo.patient.R.id.imgview);
        mImg.setOnClickListener(this);
        //不为null的话说明为编辑方剂，赋值
        if (bean != null) {
            mId = bean.getId();
            mImageUrl = bean.getImageUrl();
            mName.setText(bean.getPrescriptName());
            mFuShu.setText(bean.getQuantity());
            mYongFa.setText(bean.getUsageDescript());
            ImageLoadUtil.displayImage(this, bean.getImageUrl(), mImg, R.drawable.my_default_img, R.drawable.my_default_img);
            List<ChuFangBean.CrudeDrugBean> crudeDrugList = bean.getMrCrudeDrugsList();
            // Each stored ingredient becomes a removable row that takes the current mTag, which is
            // then incremented. The row's delete listener removes from both mLayout and list each
            // entry whose getTag() equals its own, so the visible rows and the list that saving
            // reads stay in step.
            for (int i = 0; i < crudeDrugList.size(); i++) {
                final ChuFangAddLayout layout = new ChuFangAddLayout(YiAnGuanAdd_ChuFang_AddActivity.this, mTag);
                layout.setMyOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getTag() == layout.getTag()) {
                                mLayout.removeView(list.get(j));
                                list.remove(j);
                            }
                        }
                    }
                });
                layout.setName(crudeDrugList.get(i).getCrudeDrugsName());
                layout.setKe(crudeDrugList.get(i).getDose());
                mTag++;
                mLayout.addView(layout);
                list.add(layout);
            }
        }
    }

    /**
     * Ingredient rows in the order they were added; saving reads names and doses from here, not
     * from mLayout, so each row added to the layout must also be added here.
     */
    private ArrayList<ChuFangAddLayout> list = new ArrayList<ChuFangAddLayout>();
    /**
     * Next tag for a new ChuFangAddLayout; it starts at 1 and only grows, so a deleted row's tag
     * is not handed out again.
     */
    int mTag = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.bratezo.patient.R.id.btn_add:
                String name = mName.getText().toString().trim();
                String fushu = mFuShu.getText().toString().trim();
                String yongfa = mYongFa.getText().toString().trim();
                // Each row, even one whose fields are still blank, becomes an ingredient entry in
                // row order; the list is built before the checks so its size can be tested last.
                List<ChuFangBean.CrudeDrugBean> crudeDrugBeans = new ArrayList<ChuFangBean.CrudeDrugBean>();
                for (int i = 0; i < list.size(); i++) {
                    ChuFangBean.CrudeDrugBean bean = new ChuFangBean.CrudeDrugBean();
                    bean.setCrudeDrugsName(list.get(i).getName());
                    bean.setDose(list.get(i).getKe());
                    crudeDrugBeans.add(bean);
                }
                // Checks run in a fixed order, and the first failure shows its toast and leaves
                // the switch without saving: name, dose count present, dose count at most 999 (so
                // "1200" stops here), usage, then at least one ingredient row.
                if (TextUtils.isEmpty(name)) {
                    CustomToast.makeText(this, "请输入处方名称", 3500).show();
                    break;
                } else if (TextUtils.isEmpty(fushu)) {
                    CustomToast.makeText(this, "请输入服数", 3500).show();
                    break;
                } else if (Integer.valueOf(fushu) > 999) {
                    CustomToast.makeText(this, "最大服数999", 3500).show();
                    break;
                } else if (TextUtils.isEmpty(yongfa)) {
                    CustomToast.makeText(this, "请输入用法", 3500).show();
                    break;
                } else if (crudeDrugBeans.size() == 0) {
                    CustomToast.makeText(this, "请填写组成成分", 3500).show();
                    break;
                }
                //如果>0则说明添加了图片
                if (imageItems == null || imageItems.size() == 0) {
                    setMedicalrecordEditprescript(name, fushu, yongfa, mImageUrl, mImageUrl, crudeDrugBeans);
                } else {
                    subImg(imageItems, name, fushu, yongfa, crudeDrugBeans);
                }
                break;
            case com.bratezo.patient.R.id.imgview:
                // pickSingle hands back a list; each item's path is stored in imgurl and decoded
                // into the preview, so the last item is the one shown. The whole list is kept in
                // imageItems for the save step.
                AndroidImagePicker.getInstance().pickSingle(this, true, new AndroidImagePicker.OnImagePickCompleteListener() {

                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        //返回值imageItems 可以是多张图片
                        imageItems = items;
                        for (ImageItem item : items) {
                            imgurl = item.path;
                            mImg.setImageBitmap(getLoacalBitmap(imgurl));
                        }
                    }
                });
                break;
            case com.bratezo.patient.R.id.zucheng_add:
                // Adds an empty ingredient row with the same tag-based delete handling as the rows
                // built in initView.
                final ChuFangAddLayout layout = new ChuFangAddLayout(this, mTag);
                layout.setMyOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getTag() == layout.getTag()) {
                                mLayout.removeView(list.get(i));
                                list.remove(i);
                            }
                        }
                    }
                });
                mTag++;
                mLayout.addView(layout);
                list.add(layout);
                break;
        }
    }

    /**
     * Photos from the last pick; null or empty makes the save reuse mImageUrl.
     */
    private List<ImageItem> imageItems;
    /**
     * Path of the last picked photo, set while showing its preview.
     */
    private String imgurl;

    public static Bitmap getLoacalBitmap(String url) {
        // decodeFile opens, decodes and closes the file, and gives null when it is missing.
        return BitmapFactory.decodeFile(url);
    }


    /**
     * Creates the progress dialog, then starts the upload by constructing FileUploadPresenter with
     * the picked items and the listener. On success the first returned id and URL go on to the
     * save request; on failure only a toast appears and nothing is saved.
     */
    private void subImg(List<ImageItem> imgUrlList, final String name, final String fushu, final String yongfa, final List<ChuFangBean.CrudeDrugBean> crudeDrugBeans) {
        this.progressDialog = ProgressDialog.getProgressDialog(this);
        FileUploadPresenter.IFileUploadedListener listener = new FileUploadPresenter.IFileUploadedListener() {
            @Override
            public void onFileUploadedSuccess(List<String> imageUrlList, List<String> imageIdList) {
                setMedicalrecordEditprescript(name, fushu, yongfa, imageIdList.get(0), imageUrlList.get(0), crudeDrugBeans);
            }

            @Override
            public void onFileUploadedFailure() {
                CustomToast.makeText(YiAnGuanAdd_ChuFang_AddActivity.this, "图片上传失败", 3500).show();
            }

            @Override
            public void onFileUploadProgress(long current, long total) {

            }
        };
        new FileUploadPresenter(imgUrlList, this, listener);
    }

    /**
     * Sends the save for the record id read from settings under "yianid", together with mId, the
     * form values, the image value and the ingredient list. On success it dismisses the progress
     * dialog if one was created and parses the reply. When MyRequestCallBack.onSuccess accepts it,
     * it builds a ChuFangBean from the id the server returned plus the sent values and imgUrl,
     * returns it under "bean" with RESULT_OK and finishes.
     */
    private void setMedicalrecordEditprescript(final String name, final String fushu, final String yongfa, final String imageIdList, final String imgUrl, final List<ChuFangBean.CrudeDrugBean> list) {
        String s = API.getInstance().getSetting().getString("yianid");
        YiAnGuanRequest.setMedicalrecordEditprescript(mId, name, s, fushu, yongfa, imageIdList, list, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                YiAnIdEntity entity = MyRequestCallBack.parseJSON(responseInfo, YiAnIdEntity.class);
                if (MyRequestCallBack.onSuccess(entity, YiAnGuanAdd_ChuFang_AddActivity.this, progressDialog)) {
                    CustomToast.makeImageAndText(YiAnGuanAdd_ChuFang_AddActivity.this, R.drawable.ic_success_white, "保存成功", 1000).show(Gravity.CENTER, 0, 0);
                    ChuFangBean bean = new ChuFangBean();
                    bean.setId(entity.getData().getId());
                    bean.setMedicalRecordsId(API.getInstance().getSetting().getString("yianid"));
                    bean.setPrescriptName(name);
                    bean.setUsageDescript(yongfa);
                    bean.setQuantity(fushu);
                    bean.setImageUrl(imgUrl);
                    bean.setMrCrudeDrugsList(list);
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure handling is left to MyRequestCallBack.onFailure; the dialog passed along
                // is null when no upload has run.
                MyRequestCallBack.onFailure(e, s, YiAnGuanAdd_ChuFang_AddActivity.this, progressDialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the recommendation screen is handled; a cancelled one
        // leaves the form as it was.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            TuiJianChuFangEntity.Data.TuiJianBean bean = data.getParcelableExtra("bean");
            // Looks the views up again and re-registers the click listener before filling them.
            mName = (EditText) findViewById(com.bratezo.patient.R.id.chufang_name);
            mFuShu = (EditText) findViewById(com.bratezo.patient.R.id.chufang_fushu);
            mYongFa = (EditText) findViewById(com.bratezo.patient.R.id.chufang_yongfa);
            mLayout = (LinearLayout) findViewById(com.bratezo.patient.R.id.chufang_add_zucheng);
            findViewById(com.bratezo.patient.R.id.zucheng_add).setOnClickListener(this);
            findViewById(com.bratezo.patient.R.id.btn_add).setOnClickListener(this);
            mImg = (ImageView) findViewById(com.bratezo.patient.R.id.imgview);
            mImg.setOnClickListener(this);
            // Name and usage come from the recommendation and the dose count is cleared for the
            // user to enter; photo and id stay as they were. The recommendation's ingredients are
            // appended after any rows already present, each with the next mTag and the same delete
            // handling.
            if (bean != null) {
                mName.setText(bean.getRecipeName());
                mFuShu.setText("");
                mYongFa.setText(bean.getUsageDesc());
                List<TuiJianChuFangEntity.Data.TuiJianBean.CrudeDrugs> crudeDrugs = bean.getCrudeDrugs();
                for (int i = 0; i < crudeDrugs.size(); i++) {
                    final ChuFangAddLayout layout = new ChuFangAddLayout(this, mTag);
                    layout.setMyOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getTag() == layout.getTag()) {
                                    mLayout.removeView(list.get(j));
                                    list.remove(j);
                                }
                            }
                        }
                    });
                    layout.setName(crudeDrugs.get(i).getCrudeDrugsName());
                    layout.setKe(crudeDrugs.get(i).getDose());
                    mTag++;
                    mLayout.addView(layout);
                    list.add(layout);
                }
            }
        }
    }

}
