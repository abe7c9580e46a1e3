/*
 * Shows one health-check report and lets the user edit and resave it, switching between a
 * read-only container and an edit container in the same layout. startActivity passes the report
 * id. getData asks mHttpRequest for the detail, and onGetHealthRecordDettailSuccess hands the bean
 * to updateView, which fills both containers and seeds the four single-image fields and the two
 * photo lists. Edits change those fields and mListEditPhoto. saveRecord then builds
 * requestBeanEdit and starts a chain of four single-image uploads, which onUploadImages advances
 * one tag at a time before sending the photo list together with the bean. Both containers stay
 * hidden until data arrives.
 */
package com.bratezo.patient.business.healthrecorddetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.utils.GetPhotoUtils;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.patient.framwork.widget.NoScrollGridView;
import com.bratezo.yilingdoctor.framework.ui.dialog.DateSelectDialog;
import com.bratezo.yilingdoctor.framework.ui.xx.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告详情
 */
public class HealthRecordDetailActivity extends BaseMvpActivity<HealthRecordDetailRequest>
        implements HealthRecordDetailRequestListener {

    /**
     * Report id from the launching intent; it is sent both to load the detail and as the id of the
     * saved record.
     */
    private String mPhysicalResultId;
    private View mViewShow;
    private ImageView mIvShowManager;
    private TextView mTvShowType;
    private TextView mTvShowTime;
    private TextView mTvShowRemark;
    private GridView mGvShowPhoto;
    /**
     * Photo paths for the read-only grid, refilled from the bean's resultUrl on every load.
     */
    private List<String> mListShowPhoto;
    private HealthRecordDetailPhotoAdapter mAdapterShowPhoto;
    private View mViewEdit;
    private ImageView mIvEditSave;
    private EditText mEtEditRemark;
    private GridView mGvEditPhoto;
    /**
     * Photo paths for the edit grid. It starts as a copy of the loaded photos, grows through the
     * picker, shrinks through DELETE_PHOTO events, and is the list saveRecord finally sends.
     */
    private List<String> mListEditPhoto;
    private HealthRecordDetailPhotoAdapter mAdapterEditPhoto;
    private ImageView mIvEditSelectTime;
    private TextView mTvEditTime;
    private EditText mEtEditType;
    private HealthRecordDetailBean mDetailBean;
    /**
     * Built by saveRecord and filled in by onUploadImages as each upload result returns, so it
     * must exist before the first result comes back.
     */
    private HealthRecordDetailRequestBean requestBeanEdit;
    /**
     * Read-only copies of the four single images in the show container; the same names without the
     * underscore are their editable counterparts in the edit container.
     */
    private ImageView she_;
    private ImageView shedi_;
    private ImageView mian_;
    private ImageView zhijia_;
    private ImageView she;
    private ImageView shedi;
    private ImageView mian;
    private ImageView zhijia;
    /**
     * Current value for each single image: a server URL after a load, a local file path after
     * picking, or empty once deleted. saveRecord requires at least one of these or a grid photo.
     */
    private String sheImageUrl="";
    private String  shediImageUrl="";
    private String mianImageUrl="";
    private String zhijiaImageUrl="";

    /**
     * Opens the screen for one report; the extra key must match the one read in initData.
     */
    public static void startActivity(Context context, String physicalResultId) {
        Intent intent = new Intent(context, HealthRecordDetailActivity.class);
        intent.putExtra("physicalResultId", physicalResultId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_health_record_detail;
    }

    @Override
    protected void initData() {
        // initView builds the adapters over these lists, so the lists have to exist before it
        // runs.
        mPhysicalResultId = getIntent().getStringExtra("physicalResultId");
        mListShowPhoto = new ArrayList<>();
        mListEditPhoto = new ArrayList<>();
    }

    @Override
    protected void initView() {
        initTitle("报告详情");
        mViewShow = findViewById(R.id.detail_container_show);
        // Both containers stay hidden until updateView has data, so a failed or null load leaves
        // only the title on screen.
        mViewShow.setVisibility(View.GONE);
        mIvShowManager = (ImageView) findViewById(R.id.detail_show_manager);
        mTvShowType = (TextView) findViewById(R.id.detail_show_type);
        mTvShowTime = (TextView) findViewById(R.id.detail_show_time);
        mTvShowRemark = (TextView) findViewById(R.id.detail_show_remark);
        mGvShowPhoto = (NoScrollGridView) findViewById(R.id.detail_show_photo);

        she_ = (ImageView)findViewById(R.id.she_shili_she_);
        shedi_ = (ImageView)findViewById(R.id.she_shili_shedi_);
        mian_ = (ImageView)findViewById(R.id.she_shili_mian_);
        zhijia_ = (ImageView)findViewById(R.id.she_shili_zhijia_);

        mViewEdit = findViewById(R.id.detail_container_edit);
        mViewEdit.setVisibility(View.GONE);
        mIvEditSave = (ImageView) findViewById(R.id.detail_edit_save);
        mEtEditType = (EditText) findViewById(R.id.detail_edit_type);
        mTvEditTime = (TextView) findViewById(R.id.detail_edit_time);
        mIvEditSelectTime = (ImageView) findViewById(R.id.detail_edit_selectTime);
        mEtEditRemark = (EditText) findViewById(R.id.detail_edit_remark);
        mGvEditPhoto = (NoScrollGridView) findViewById(R.id.detail_edit_photo);

        she = (ImageView)findViewById(R.id.she_shili_she);
        shedi = (ImageView)findViewById(R.id.she_shili_shedi);
        mian = (ImageView)findViewById(R.id.she_shili_mian);
        zhijia = (ImageView)findViewById(R.id.she_shili_zhijia);
        // Each of the four editable images opens the picker with its own type key, which getImage
        // uses to decide which field, view and delete button to update.
        shedi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage("shedi");
            }
        });
        mian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage("mian");
            }
        });
        she.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage("she");
            }
        });
        zhijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage("zhijia");
            }
        });

        // 显示状态相关
        mAdapterShowPhoto = new HealthRecordDetailPhotoAdapter(mContext, mListShowPhoto, false);
        mGvShowPhoto.setAdapter(mAdapterShowPhoto);

        // 编辑状态相关Listener
        mAdapterEditPhoto = new HealthRecordDetailPhotoAdapter(mContext, mListEditPhoto, true);
        mGvEditPhoto.setAdapter(mAdapterEditPhoto);
        mGvEditPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Only positions past the last listed photo, which no existing photo can have,
                // start the picker; tapping an existing photo does nothing here.
                if (position >= mListEditPhoto.size()) {
                    getPhoto();
                }
            }
        });
        mTvEditTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
        mIvEditSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
        // Switches to editing without reloading; the edit fields already hold the values that
        // updateView copied in.
        mIvShowManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewShow.setVisibility(View.GONE);
                mViewEdit.setVisibility(View.VISIBLE);
            }
        });
        mIvEditSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecord();
            }
        });
    }

    /**
     * Validates the form, then starts the upload chain. Nothing is sent if the time is empty or if
     * no image at all is present; type and remark may be empty.
     */
    private void saveRecord() {
        String mType = mEtEditType.getText().toString();
        String mTime = mTvEditTime.getText().toString();
        if (StringUtils.isNull(mTime)) {
            showToast("请填写检查时间");
            return;
        }
        String mDescription = mEtEditRemark.getText().toString();
        if (TextUtils.isEmpty(sheImageUrl) && TextUtils.isEmpty(shediImageUrl) && TextUtils.isEmpty(mianImageUrl) && TextUtils.isEmpty(zhijiaImageUrl) &&
                (mListEditPhoto == null || mListEditPhoto.isEmpty())) {
            showToast("请至少选择一张图片");
            return;
        }
        requestBeanEdit = new HealthRecordDetailRequestBean();
        requestBeanEdit.id = mPhysicalResultId;
        requestBeanEdit.physicalType = mType;
        requestBeanEdit.physicalTime = mTime;
        requestBeanEdit.description = mDescription;
        // Only the first single image is uploaded here; onUploadImages continues with the next one
        // each time a result arrives.
        mHttpRequest.uploadImgNewAdd(sheImageUrl,"1");
    }
    /**
     * Drives the upload chain by tag. "1" stores the result as tongueUrl and uploads the shedi
     * image as "2". "2" stores tongueBottomUrl and uploads mian as "3". "3" stores faceUrl and
     * uploads zhijia as "4". "4" stores nailUrl, then sends the grid photos with the finished
     * bean. Any other tag does nothing, and the chain stops if a step never calls back.
     */
    @Override
    public void onUploadImages(String path, String  result) {
        if(path.equals("1")){
            requestBeanEdit.tongueUrl = result;
            mHttpRequest.uploadImgNewAdd(shediImageUrl,"2");
        }else  if(path.equals("2")) {
            requestBeanEdit.tongueBottomUrl = result;
            mHttpRequest.uploadImgNewAdd(mianImageUrl,"3");
        }else  if(path.equals("3")) {
            requestBeanEdit.faceUrl = result;
            mHttpRequest.uploadImgNewAdd(zhijiaImageUrl,"4");
        }else  if(path.equals("4")) {
            requestBeanEdit.nailUrl = result;
            mHttpRequest.uploadImages(mListEditPhoto,requestBeanEdit);
        }
    }

    private void selectDate() {
        DateSelectDialog dialog = new DateSelectDialog(mContext,
                "请选择日期",
                -1L,
                new DateSelectDialog.OnResult() {
                    @Override
                    public void onResult(int mYear, int mMonth, int mDay) {
                        // Pads month and day to two digits: month 3 and day 7 become "03" and
                        // "07", while 11 stays "11". The resulting text is what saveRecord sends
                        // as physicalTime.
                        String str = mYear + "-"
                                + ((mMonth < 10) ? ("0" + mMonth) : (mMonth + ""))
                                + "-"
                                + ((mDay < 10) ? ("0" + mDay) : (mDay + ""));
                        mTvEditTime.setText(str);
                    }
                });
        dialog.show();
    }

    private void getPhoto() {
        // Each picked file path is appended to the edit list, and the adapter refresh shows it in
        // the grid.
        GetPhotoUtils.pickSingle(mContext, true, new GetPhotoUtils.OnGetPhotoListener() {
            @Override
            public void onPhotoCallback(String photoFilePath) {
                mListEditPhoto.add(photoFilePath);
                mAdapterEditPhoto.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the show container and pre-fills the edit container from mDetailBean, so switching to
     * edit starts from the loaded values.
     */
    private void updateView() {
        mViewShow.setVisibility(View.VISIBLE);
        mViewEdit.setVisibility(View.GONE);

        mTvShowType.setText(mDetailBean.getPhysicalType());
        mEtEditType.setText(mDetailBean.getPhysicalType());

        mTvShowTime.setText(mDetailBean.getPhysicalTime());
        mTvEditTime.setText(mDetailBean.getPhysicalTime());

        mTvShowRemark.setText(mDetailBean.getDescription());
        mEtEditRemark.setText(mDetailBean.getDescription());
        // Server images go through ImageManager, while locally picked ones are decoded with
        // getLoacalBitmap instead.
        ImageManager.displayImage(mContext, mDetailBean.getTongueUrl(), she_);
        ImageManager.displayImage(mContext, mDetailBean.getTongueBottomUrl(), shedi_);
        ImageManager.displayImage(mContext, mDetailBean.getFaceUrl(), mian_);
        ImageManager.displayImage(mContext, mDetailBean.getNailUrl(), zhijia_);

        ImageManager.displayImage(mContext, mDetailBean.getTongueUrl(), she);
        ImageManager.displayImage(mContext, mDetailBean.getTongueBottomUrl(), shedi);
        ImageManager.displayImage(mContext, mDetailBean.getFaceUrl(), mian);
        ImageManager.displayImage(mContext, mDetailBean.getNailUrl(), zhijia);

        // Seeding the fields with the loaded URLs lets saveRecord pass unchanged images back into
        // the upload chain instead of treating them as missing.
        sheImageUrl = mDetailBean.getTongueUrl();
        shediImageUrl = mDetailBean.getTongueBottomUrl();
        mianImageUrl = mDetailBean.getFaceUrl();
        zhijiaImageUrl = mDetailBean.getNailUrl();

        // A delete button is shown and wired only for images that exist. Deleting clears the field
        // and resets the view to the default picture.
        if(!TextUtils.isEmpty(sheImageUrl)) {
            findViewById(R.id.item_deleteshe).setVisibility(View.VISIBLE);
            findViewById(R.id.item_deleteshe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheImageUrl = "";
                    findViewById(R.id.item_deleteshe).setVisibility( View.INVISIBLE);
                    she.setImageResource(R.drawable.my_default_img);
                }
            });
        }
        if(!TextUtils.isEmpty(shediImageUrl)) {
            findViewById(R.id.item_deleteshedi).setVisibility(View.VISIBLE);
            findViewById(R.id.item_deleteshedi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shediImageUrl = "";
                    findViewById(R.id.item_deleteshedi).setVisibility( View.INVISIBLE);
                    shedi.setImageResource(R.drawable.my_default_img);
                }
            });
        }
        if(!TextUtils.isEmpty(mianImageUrl)) {
            findViewById(R.id.item_deletemian).setVisibility(View.VISIBLE);
            findViewById(R.id.item_deletemian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mianImageUrl = "";
                    findViewById(R.id.item_deletemian).setVisibility( View.INVISIBLE);
                    mian.setImageResource(R.drawable.my_default_img);
                }
            });
        }
        if(!TextUtils.isEmpty(zhijiaImageUrl)) {
            findViewById(R.id.item_deletezhijia).setVisibility(View.VISIBLE);
            findViewById(R.id.item_deletezhijia).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zhijiaImageUrl = "";
                    findViewById(R.id.item_deletezhijia).setVisibility( View.INVISIBLE);
                    zhijia.setImageResource(R.drawable.my_default_img);
                }
            });
        }


        // Both lists are cleared first so that a repeated load does not duplicate photos.
        mListShowPhoto.clear();
        mListEditPhoto.clear();
        // resultUrl holds the photos joined by commas: "a,b" becomes two entries, and a value
        // without a comma becomes one. A trailing comma, as in "a,", yields just "a" because split
        // drops trailing empty strings. A value that StringUtils.isNull accepts leaves both lists
        // empty.
        String resultUrl = mDetailBean.getResultUrl();
        if (!StringUtils.isNull(resultUrl)) {
            if (resultUrl.contains(",")) {
                String[] strings = resultUrl.split(",");
                for (String str : strings) {
                    mListShowPhoto.add(str);
                    mListEditPhoto.add(str);
                }
            } else {
                mListShowPhoto.add(resultUrl);
                mListEditPhoto.add(resultUrl);
            }
        }
        mAdapterShowPhoto.notifyDataSetChanged();
        mAdapterEditPhoto.notifyDataSetChanged();
    }

    @Override
    protected void setEventBusListener(EventAction event) {
        switch (event.type) {
            case DELETE_PHOTO: {
                // The event carries the grid position of the photo to remove. Out-of-range
                // positions are ignored, so a stale event cannot throw.
                int position = (int) event.data1;
                if (position >= 0 && position < mListEditPhoto.size()) {
                    mListEditPhoto.remove(position);
                    mAdapterEditPhoto.notifyDataSetChanged();
                }
            }
            break;
            default: {
            }
            break;
        }
    }

    @Override
    public void onGetHealthRecordDettailSuccess(HealthRecordDetailBean response) {
        this.mDetailBean = response;
        // A null response keeps the current screen, although mDetailBean has already been
        // overwritten with null.
        if (this.mDetailBean == null) {
            return;
        }
        updateView();
    }

    @Override
    protected HealthRecordDetailRequest getHttpRequest() {
        // Creates the request object with this activity as its listener for detail and upload
        // results.
        return new HealthRecordDetailRequest(mContext, this);
    }

    @Override
    protected void getData() {
        // Loads the report for the id from the intent; the result arrives in
        // onGetHealthRecordDettailSuccess.
        mHttpRequest.getHealthRecordDetail(mPhysicalResultId);
    }

    /**
     * Picks one local file for the image named by type and shows it decoded from disk. The delete
     * button is wired again each time, so it clears whatever was picked last. An unknown type
     * leaves everything unchanged.
     */
    private void getImage( final String type) {
        GetPhotoUtils.pickSingle(mContext, true, new GetPhotoUtils.OnGetPhotoListener() {
            @Override
            public void onPhotoCallback(final String photoFilePath) {
                switch (type){
                    case "she":
                        sheImageUrl = photoFilePath;
                        she.setImageBitmap(getLoacalBitmap(sheImageUrl));
                        findViewById(R.id.item_deleteshe).setVisibility(View.VISIBLE);
                        findViewById(R.id.item_deleteshe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sheImageUrl = "";
                                findViewById(R.id.item_deleteshe).setVisibility( View.INVISIBLE);
                                she.setImageResource(R.drawable.my_default_img);
                            }
                        });
                        break;
                    case "shedi":
                        shediImageUrl = photoFilePath;
                        shedi.setImageBitmap(getLoacalBitmap(shediImageUrl));
                        findViewById(R.id.item_deleteshedi).setVisibility(View.VISIBLE);
                        findViewById(R.id.item_deleteshedi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shediImageUrl= "";
                                findViewById(R.id.item_deleteshedi).setVisibility( View.INVISIBLE);
                                shedi.setImageResource(R.drawable.my_default_img);
                            }
                        });
                        break;
                    case "mian":
                        mianImageUrl = photoFilePath;
                        mian.setImageBitmap(getLoacalBitmap(mianImageUrl));
                        findViewById(R.id.item_deletemian).setVisibility(View.VISIBLE);
                        findViewById(R.id.item_deletemian).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mianImageUrl= "";
                                findViewById(R.id.item_deletemian).setVisibility( View.INVISIBLE);
                                mian.setImageResource(R.drawable.my_default_img);
                            }
                        });
                        break;
                    case "zhijia":
                        zhijiaImageUrl = photoFilePath;
                        zhijia.setImageBitmap(getLoacalBitmap(zhijiaImageUrl));
                        findViewById(R.id.item_deletezhijia).setVisibility(View.VISIBLE);
                        findViewById(R.id.item_deletezhijia).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                zhijiaImageUrl= "";
                                findViewById(R.id.item_deletezhijia).setVisibility( View.INVISIBLE);
                                zhijia.setImageResource(R.drawable.my_default_img);
                            }
                        });
                        break;
                }

            }
        });
    }
    /**
     * Within this class it is used only on file paths returned by the picker.
     */
    public static Bitmap getLoacalBitmap(String url) {
        // decodeFile opens, decodes and closes the file, and gives null when it is missing.
        return BitmapFactory.decodeFile(url);
    }
}
