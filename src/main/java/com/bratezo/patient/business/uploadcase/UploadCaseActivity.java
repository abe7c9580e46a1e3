/*
 * Collects extra case photos plus four fixed picture slots (tongue, under-tongue, face, nail) and
 * submits them as a chain of uploads. submitPhoto uploads mList first; each upload callback then
 * starts the next one in the fixed order "1" to "4" and fills the matching URL field of
 * advanceServerRequestBean. After the nail step, a non-zero skipModel opens the buy screen;
 * otherwise saveAdvance runs, and onSaveAdvanceSuccess opens a chat or a success page. Posting
 * SAVE_ADVANCE_SUCCESS then finishes this screen through its own event listener.
 */
package com.bratezo.patient.business.uploadcase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.advanceserver.AdvanceServerRequestBean;
import com.bratezo.patient.business.buyserver.BuyServerActivity;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.imchat.IMChatActivity;
import com.bratezo.patient.business.imchat.ImIntentBean;
import com.bratezo.patient.business.mianfeiwensuccess.MianfeiwenSuccessActivity;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.adapter.IAddPhotoAdapter;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.utils.GetPhotoUtils;
import com.bratezo.patient.framwork.widget.NoScrollGridView;
import com.bratezo.yilingdoctor.framework.ui.xx.ImageManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadCaseActivity extends BaseMvpActivity<UploadCaseRequest> implements UploadCaseRequestListener, View.OnClickListener {

    /**
     * Local paths of the extra case photos; the grid adapter is built on this same list.
     */
    private List<String> mList;
    private NoScrollGridView mGvPhotos;
    private IAddPhotoAdapter mAdapter;
    private Button mBtnSubmit;
    private AdvanceServerRequestBean advanceServerRequestBean;
    private DepartmentDoctorBean departmentDoctorBean;
    /**
     * 0 saves the consultation directly, and any other value is passed on to the buy screen.
     */
    private int skipModel;
    private ImageView she, shedi, mian, zhijia;
    /**
     * Local paths of the four slot pictures; an empty value means nothing was picked, and that
     * slot's step then records an empty URL.
     */
    private String sheImageUrl = "";//舌
    private String shediImageUrl = "";//舌底
    private String mianImageUrl = "";//面
    private String zhijiaImageUrl = "";//指甲

    public static void startActivity(Context context, int skipModel, DepartmentDoctorBean departmentDoctorBean
            , AdvanceServerRequestBean advanceServerRequestBean) {
        Intent intent = new Intent(context, UploadCaseActivity.class);
        intent.putExtra("skipModel", skipModel);//0直接保存  非0去购买
        intent.putExtra("departmentDoctorBean", departmentDoctorBean);
        intent.putExtra("advanceServerRequestBean", advanceServerRequestBean);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_upload_case;
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        skipModel = getIntent().getIntExtra("skipModel", 0);
        departmentDoctorBean = getIntent().getParcelableExtra("departmentDoctorBean");
        advanceServerRequestBean = getIntent().getParcelableExtra("advanceServerRequestBean");
    }

    @Override
    protected void initView() {
        initTitle("上传病例");
        mGvPhotos = (NoScrollGridView) findViewById(R.id.uploadCase_photos);
        mBtnSubmit = (Button) findViewById(R.id.uploadCase_submit);
        she = (ImageView) findViewById(R.id.she_shili_she);
        shedi = (ImageView) findViewById(R.id.she_shili_shedi);
        mian = (ImageView) findViewById(R.id.she_shili_mian);
        zhijia = (ImageView) findViewById(R.id.she_shili_zhijia);

        shedi.setOnClickListener(this);
        mian.setOnClickListener(this);
        she.setOnClickListener(this);
        zhijia.setOnClickListener(this);
        mAdapter = new IAddPhotoAdapter(mContext, mList, 7, 3);
        mGvPhotos.setAdapter(mAdapter);
        mGvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of mList are not existing photos, so only those
                // open the picker.
                if (position >= mList.size()) {
                    MobclickAgent.onEvent(UploadCaseActivity.this, "qingtinghuanzhe_dianjitupian_click_index", "其他");
                    getPhoto();
                }
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhoto();
            }
        });

    }

    private void submitPhoto() {
        // With no case photos the chain starts straight at the tongue step, with an empty case
        // URL.
        if (!mList.isEmpty()) {//上传病例图片
            mHttpRequest.uploadImg(mList);
        } else {//无病例图片
            onUploadCaseSuccess("");
        }
    }

    private void getPhoto() {
        GetPhotoUtils.pickSingle(mContext, true, new GetPhotoUtils.OnGetPhotoListener() {
            @Override
            public void onPhotoCallback(String path) {
                // Each pick appends one path; removal arrives later as a DELETE_PHOTO event.
                mList.add(path);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setEventBusListener(EventAction event) {
        switch (event.type) {
            // Posted after a successful save, this closes the upload screen behind the chat or
            // success page that was opened.
            case SAVE_ADVANCE_SUCCESS:
                finish();
                break;
            case DELETE_PHOTO:
                // The index comes from the event, and out-of-range values are ignored rather than
                // throwing.
                int position = (int) event.data1;
                if (position >= 0 && position < mList.size()) {
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected UploadCaseRequest getHttpRequest() {
        return new UploadCaseRequest(mContext, this);
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onUploadCaseSuccess(String caseImgUrl) {
        // Starts the fixed upload sequence: the case URL is stored first, then step "1" uploads
        // the tongue picture.
        advanceServerRequestBean.caseUrl = caseImgUrl;
        mHttpRequest.uploadImgs(sheImageUrl, "1");
    }

    @Override
    public void onUploadImages(String type, String url) {
        // Each step stores its URL and starts the next. Empty paths call back at once, so with
        // only a face picture, steps 1 and 2 record "" synchronously, step 3 uploads, and step 4
        // records "" before the final branch.
        if (type.equals("1")) {//1舌
            advanceServerRequestBean.tongueUrl = url;
            mHttpRequest.uploadImgs(shediImageUrl, "2");
        } else if (type.equals("2")) {//2舌底
            advanceServerRequestBean.tongueBottomUrl = url;
            mHttpRequest.uploadImgs(mianImageUrl, "3");
        } else if (type.equals("3")) {//3面
            advanceServerRequestBean.faceUrl = url;
            mHttpRequest.uploadImgs(zhijiaImageUrl, "4");
        } else if (type.equals("4")) {//4指甲
            advanceServerRequestBean.nailUrl = url;
            // The buy screen receives the filled bean and skipModel, and nothing is saved from
            // this screen on this path.
            if (skipModel != 0) {//跳转购买
                BuyServerActivity.startActivity(mContext, departmentDoctorBean, advanceServerRequestBean, skipModel);
            } else {//普通云视诊
                advanceServerRequestBean.isFree = "0";
                advanceServerRequestBean.serviceType = "0";
                // Without a doctor bean the save goes out with a null doctorId.
                advanceServerRequestBean.doctorId = departmentDoctorBean == null ? null : departmentDoctorBean.getId();
                mHttpRequest.saveAdvance(advanceServerRequestBean);
            }
        }
    }

    @Override
    public void onSaveAdvanceSuccess() {
        if (departmentDoctorBean == null) {
            // The home page's free question names no doctor, so its success page opens instead of a chat.
            startActivity(new Intent(mContext, MianfeiwenSuccessActivity.class));
            EventBusManager.getInstance().post(EventType.SAVE_ADVANCE_SUCCESS);
            return;
        }
        //联系医生IM对话
        ImIntentBean intentBean = new ImIntentBean();
        // The appointment id is read from the bean's id field, which this screen does not set
        // itself.
        intentBean.setAppointmentId(advanceServerRequestBean.id);
        intentBean.setCanCancel(true);
        intentBean.setFuwuType("0");
        intentBean.setDoctorId(departmentDoctorBean.getId());
        intentBean.setDoctorName(departmentDoctorBean.getName());
        intentBean.setDoctorIcon(departmentDoctorBean.getPhotoUrl());
        intentBean.setHospitalName(departmentDoctorBean.getHospital());
        intentBean.setPosition(departmentDoctorBean.getPosition());
        intentBean.setDepartmentName(departmentDoctorBean.getDepartment());
        IMChatActivity.startActivity(mContext, intentBean);
        // Posted after the chat opens, so this screen finishes itself through setEventBusListener.
        EventBusManager.getInstance().post(EventType.SAVE_ADVANCE_SUCCESS);
    }


    @Override
    public void onClick(View v) {
        // Each slot logs an analytics event with its own label, then picks an image under that
        // slot's key.
        switch (v.getId()) {
            case R.id.she_shili_she:
                MobclickAgent.onEvent(this, "qingtinghuanzhe_dianjitupian_click_index", "舌");
                getImage("she");
                break;
            case R.id.she_shili_shedi:
                MobclickAgent.onEvent(this, "qingtinghuanzhe_dianjitupian_click_index", "舌底");
                getImage("shedi");
                break;
            case R.id.she_shili_mian:
                MobclickAgent.onEvent(this, "qingtinghuanzhe_dianjitupian_click_index", "面");
                getImage("mian");
                break;
            case R.id.she_shili_zhijia:
                MobclickAgent.onEvent(this, "qingtinghuanzhe_dianjitupian_click_index", "指甲");
                getImage("zhijia");
                break;
        }
    }

    /**
     * The key decides which path field and preview are filled; picking again for a slot replaces
     * its earlier path.
     */
    private void getImage(final String type) {
        GetPhotoUtils.pickSingle(mContext, true, new GetPhotoUtils.OnGetPhotoListener() {
            @Override
            public void onPhotoCallback(String path) {
                switch (type) {
                    case "she":
                        sheImageUrl = path;
                        ImageManager.displayImage(UploadCaseActivity.this, sheImageUrl, she, R.drawable.default_img);
                        break;
                    case "shedi":
                        shediImageUrl = path;
                        ImageManager.displayImage(UploadCaseActivity.this, shediImageUrl, shedi, R.drawable.default_img);
                        break;
                    case "mian":
                        mianImageUrl = path;
                        ImageManager.displayImage(UploadCaseActivity.this, mianImageUrl, mian, R.drawable.default_img);
                        break;
                    case "zhijia":
                        zhijiaImageUrl = path;
                        ImageManager.displayImage(UploadCaseActivity.this, zhijiaImageUrl, zhijia, R.drawable.default_img);
                        break;
                }
            }
        });
    }

    /**
     * Decodes the local file at the given path into a Bitmap and returns null when the file cannot
     * be opened.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

}
