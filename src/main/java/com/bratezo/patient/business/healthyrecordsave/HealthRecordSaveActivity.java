/*
 * Collects a health check record and submits it: a check item, a date, free text, up to four
 * single sample photos keyed she, shedi, mian and zhijia, and a grid of extra photos. Pickers fill
 * the local path fields and the previews. save checks that a date and at least one image are
 * present, then starts a chain. In that chain HealthRecordSaveRequest uploads the four sample
 * images one after another and reports each result to onUploadImages, which stores the returned
 * URL and starts the next step. After the fourth step, uploadImages sends everything, and
 * onRecordSaveSuccess posts a refresh event and closes the screen.
 */
package com.bratezo.patient.business.healthyrecordsave;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.healthrecordlist.HealthRecordListActivity;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.adapter.IAddPhotoAdapter;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.utils.GetPhotoUtils;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.patient.framwork.widget.NoScrollGridView;
import com.bratezo.yilingdoctor.base.util.TimeUtils;
import com.bratezo.yilingdoctor.framework.ui.dialog.DateSelectDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordSaveActivity extends BaseMvpActivity<HealthRecordSaveRequest> implements HealthRecordSaveRequestListener, View.OnTouchListener {

    private EditText mEtCheckItem;
    private TextView mTvTime;
    private ImageView mTvSelectTime;
    private EditText mEtContent;
    private NoScrollGridView mGvPhotos;
    private IAddPhotoAdapter mAdapterPhoto;
    private List<String> mListPhoto;
    /**
     * The four fields from here hold local file paths picked by getImage. An empty string means no
     * image is chosen for that slot, and save tests exactly that.
     */
    private String sheImageUrl = "";//舌
    private String shediImageUrl = "";//舌底
    private String mianImageUrl = "";//面
    private String zhijiaImageUrl = "";//指甲
    /**
     * The four fields from here hold the values returned by the upload steps. They are filled in
     * order by onUploadImages before the final submit reads them.
     */
    private String tongueUrl = "";//舌
    private String tongueBottomUrl = "";//舌底
    private String faceUrl = "";//面
    private String nailUrl = "";//指甲
    private ImageView she;
    private ImageView shedi;
    private ImageView mian;
    private ImageView zhijia;

    @Override
    protected int setContentView() {
        return R.layout.activity_save_health_record;
    }

    @Override
    protected void initData() {
        // initView wraps this list in the photo adapter and the grid, so it must be non-null by
        // the time initView runs.
        mListPhoto = new ArrayList<>();
    }


    @Override
    protected void initView() {
        initTitle("体检化验");

        // The header menu icon becomes a history button that opens HealthRecordListActivity.
        mIvMenu.setImageResource(R.drawable.ic_lishijilu);

        mEtCheckItem = (EditText) findViewById(R.id.healthRecordSave_checkItem);
        mTvTime = (TextView) findViewById(R.id.healthRecordSave_time);
        mTvSelectTime = (ImageView) findViewById(R.id.healthRecordSave_selectTime);
        mEtContent = (EditText) findViewById(R.id.healthRecordSave_content);
        mGvPhotos = (NoScrollGridView) findViewById(R.id.healthRecordSave_photos);
        she = (ImageView) findViewById(R.id.she_shili_she);
        shedi = (ImageView) findViewById(R.id.she_shili_shedi);
        mian = (ImageView) findViewById(R.id.she_shili_mian);
        zhijia = (ImageView) findViewById(R.id.she_shili_zhijia);

        // Each sample image opens the single-photo picker with its own key. The picked path is
        // then routed to the matching field in getImage.
        shedi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage("shedi");
            }
        });
        mian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage("mian");
            }
        });
        she.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage("she");
            }
        });
        zhijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage("zhijia");
            }
        });



        findViewById(R.id.healthRecord_saveRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        // The date starts as today in yyyy-MM-dd form, the same pattern selectDate writes, so
        // save's date check passes unless the text is replaced.
        mTvTime.setText(TimeUtils.getDate("yyyy-MM-dd"));

        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, HealthRecordListActivity.class));
            }
        });

        // 检查时间
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });

        mTvSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });

        mAdapterPhoto = new IAddPhotoAdapter(mContext, mListPhoto, 7, 2);
        mGvPhotos.setAdapter(mAdapterPhoto);
        mGvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions below the list size are existing photos and do nothing here. Any
                // position at or beyond the size is treated as the add cell and opens the picker.
                if (i >= mListPhoto.size()) {
                    getPhoto();
                }
            }
        });

        // onTouch lets the content box scroll its own text instead of the surrounding layout
        // taking the gesture.
        mEtContent.setOnTouchListener(this);

        mEtCheckItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input longer than 50 characters is cut back to the first 50, with the cursor at
                // the end. For example, pasting 60 characters keeps 50. The setText call fires
                // this watcher again, but the length is then 50, so it does not loop.
                if (s.length() > 50) {
                    mEtCheckItem.setText(s.toString().substring(0, 50));
                    mEtCheckItem.setSelection(50);
                    CustomToast.makeText(HealthRecordSaveActivity.this, "输入字数已达上限", 3500).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same truncation applies to the content box, with a limit of 200 characters.
                if (s.length() > 200) {
                    mEtContent.setText(s.toString().substring(0, 200));
                    mEtContent.setSelection(200);
                    CustomToast.makeText(HealthRecordSaveActivity.this, "输入字数已达上限", 3500).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void selectDate() {
        DateSelectDialog dateDialog = new DateSelectDialog(mContext, "请选择日期", -1, new DateSelectDialog.OnResult() {
            @Override
            public void onResult(int year, int month, int day) {
                // Month and day are zero-padded to two digits, so month 3 and day 7 give "-03-07".
                // The values are used as the dialog passes them.
                String date = year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (day < 10 ? "0" + day : "" + day);
                mTvTime.setText(date);
            }
        });
        dateDialog.show();
    }

    private void getPhoto() {
        GetPhotoUtils.pickSingle(mContext, true, new GetPhotoUtils.OnGetPhotoListener() {
            @Override
            public void onPhotoCallback(String path) {
                // Each picked photo is appended to the grid list, and the adapter is refreshed to
                // show it.
                mListPhoto.add(path);
                mAdapterPhoto.notifyDataSetChanged();
            }
        });
    }

    private void save() {
        String checkItem = mEtCheckItem.getText().toString();
        String time = mTvTime.getText().toString();
        String content = mEtContent.getText().toString();

        // StringUtils.isNull decides whether the date counts as missing.
        if (StringUtils.isNull(time)) {
            showToast("请选择检查时间");
            return;
        }

        // At least one image is required: any of the four sample slots or a grid photo. A slot
        // cleared by its delete button counts as empty again.
        if (TextUtils.isEmpty(sheImageUrl) && TextUtils.isEmpty(shediImageUrl) && TextUtils.isEmpty(mianImageUrl) && TextUtils.isEmpty(zhijiaImageUrl) && (mListPhoto == null || mListPhoto.isEmpty())) {
            showToast("请至少选择一张图片");
            return;
        }

        // uploads run as a chain: each step continues in onUploadImages
        mHttpRequest.uploadImgNewAdd(sheImageUrl, "1");
    }


    @Override
    protected void setEventBusListener(EventAction action) {
        // A DELETE_PHOTO event carries the grid index in data1. The bounds check drops any index
        // that no longer fits the list, so a stale event cannot throw.
        if (action.type == EventType.DELETE_PHOTO) {
            int position = (int) action.data1;
            if (position >= 0 && position < mListPhoto.size()) {
                mListPhoto.remove(position);
                mAdapterPhoto.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onRecordSaveSuccess() {
        showToast("保存成功");
        EventBusManager.getInstance().post(EventType.HEALTH_RECORD_DELETE_RECORD_REF);//刷新列表页
        finish();
    }

    /**
     * Each step stores the URL for the image it just uploaded and then starts the next slot's
     * upload. Step "1" fills tongueUrl and sends shedi as "2", and so on, up to step "4". Every
     * step runs whether or not its slot has an image. An unrecognised step string ends the chain
     * silently.
     */
    @Override
    public void onUploadImages(String step, String url) {
        if (step.equals("1")) {
            tongueUrl = url;
            mHttpRequest.uploadImgNewAdd(shediImageUrl, "2");
        } else if (step.equals("2")) {
            tongueBottomUrl = url;
            mHttpRequest.uploadImgNewAdd(mianImageUrl, "3");
        } else if (step.equals("3")) {
            faceUrl = url;
            mHttpRequest.uploadImgNewAdd(zhijiaImageUrl, "4");
        } else if (step.equals("4")) {
            nailUrl = url;
            // The form fields are read again here, so any edits made while the uploads ran are
            // included in the final submit.
            String checkItem = mEtCheckItem.getText().toString();
            String time = mTvTime.getText().toString();
            String content = mEtContent.getText().toString();
            mHttpRequest.uploadImages(mListPhoto, content, time, checkItem, tongueUrl, tongueBottomUrl, faceUrl, nailUrl);
        }
    }

    @Override
    protected HealthRecordSaveRequest getHttpRequest() {
        // The request gets this activity as its listener, which is how onUploadImages and
        // onRecordSaveSuccess are called back.
        return new HealthRecordSaveRequest(mContext, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the content box has text to scroll, the parent is told not to intercept the touch,
        // so drags scroll the box. On ACTION_UP the parent gets interception back. Returning false
        // leaves normal EditText handling intact.
        if (v.getId() == R.id.healthRecordSave_content && canVerticalScroll(mEtContent)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Zero difference means the text fits exactly. For example, with range 500 and extent 300
        // the difference is 199 + 1 = 200: at scrollY 0 the test 0 < 199 holds, and any positive
        // scrollY satisfies the first test, so the method returns true. When the text is shorter
        // than the box, the difference is negative and both tests fail.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    /**
     * The key picks the slot. The picked path is stored, decoded into the preview, and the slot's
     * delete button is shown. A new click listener replaces the old one each time; it clears the
     * path, hides the button and restores the placeholder image. A key that matches no case
     * changes nothing.
     */
    private void getImage(final String type) {
        GetPhotoUtils.pickSingle(mContext, true, new GetPhotoUtils.OnGetPhotoListener() {
            @Override
            public void onPhotoCallback(String path) {
                switch (type) {
                    case "she":
                        sheImageUrl = path;
                        she.setImageBitmap(getLoacalBitmap(sheImageUrl));
                        findViewById(R.id.item_deleteshe).setVisibility(View.VISIBLE);
                        findViewById(R.id.item_deleteshe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sheImageUrl = "";
                                findViewById(R.id.item_deleteshe).setVisibility(View.INVISIBLE);
                                she.setImageResource(R.drawable.ic_default_add_img);
                            }
                        });
                        break;
                    case "shedi":
                        shediImageUrl = path;
                        shedi.setImageBitmap(getLoacalBitmap(shediImageUrl));
                        findViewById(R.id.item_deleteshedi).setVisibility(View.VISIBLE);
                        findViewById(R.id.item_deleteshedi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shediImageUrl = "";
                                findViewById(R.id.item_deleteshedi).setVisibility(View.INVISIBLE);
                                shedi.setImageResource(R.drawable.ic_default_add_img);
                            }
                        });
                        break;
                    case "mian":
                        mianImageUrl = path;
                        mian.setImageBitmap(getLoacalBitmap(mianImageUrl));
                        findViewById(R.id.item_deletemian).setVisibility(View.VISIBLE);
                        findViewById(R.id.item_deletemian).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mianImageUrl = "";
                                findViewById(R.id.item_deletemian).setVisibility(View.INVISIBLE);
                                mian.setImageResource(R.drawable.ic_default_add_img);
                            }
                        });
                        break;
                    case "zhijia":
                        zhijiaImageUrl = path;
                        zhijia.setImageBitmap(getLoacalBitmap(zhijiaImageUrl));
                        findViewById(R.id.item_deletezhijia).setVisibility(View.VISIBLE);
                        findViewById(R.id.item_deletezhijia).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                zhijiaImageUrl = "";
                                findViewById(R.id.item_deletezhijia).setVisibility(View.INVISIBLE);
                                zhijia.setImageResource(R.drawable.ic_default_add_img);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // decodeFile opens, decodes and closes the file, and gives null when it is missing.
        return BitmapFactory.decodeFile(url);
    }
}
