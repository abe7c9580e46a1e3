/*
 * Shows one medical record for a patient: the record id arrives as an Intent extra, getData asks
 * YianDetailRequest for the record, and onYianSuccess stores the returned YianDetailBean and
 * copies it into the views found in initView. The stored bean is the shared state that later
 * clicks read back, so the treatment, tongue and pulse links open detail screens from whatever
 * record was last stored. Prescriptions are drawn by an adapter bound to mListChufang, a list this
 * class refills in place, and physical-exam photos are built as thumbnails at run time. initData
 * must run before initView, because the adapter is created on the list that initData allocates.
 */
package com.bratezo.patient.business.yiandetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.bratezo.patient.R;
import com.bratezo.patient.business.fangji.FangJiActivity;
import com.bratezo.patient.business.yianaishaguan.YianAishaguanActivity;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.PreviewManager;
import com.bratezo.yilingdoctor.square.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医案详情
 */

public class YianDetailActivity extends BaseMvpActivity<YianDetailRequest> implements YianDetailRequestListener, View.OnClickListener {
    /** 医案id */
    private String medicalRecordId;
    /**
     * Last record handed to onYianSuccess, null until then; onClick reads it again at click time
     * instead of the listeners capturing a copy.
     */
    private YianDetailBean mYianDetailBean;
    private TextView mTvName, mTvAge, mTvSex, mTvYianTitle, mTvJiuzhenTime;
    /** 主诉 */
    private TextView mTvZhusu;
    /** 辨证分析 */
    private TextView mBianZhenFenXi;
    /** 中医诊后 */
    private TextView mZhongYiZhenHou;
    /** 既往史 */
    private TextView mTvJiwangshi;
    /** 现病史 */
    private TextView mTvXianbingshi;
    /** 体格检查 */
    private TextView mTvTigecheck;
    /**
     * Holds one thumbnail per photo URL and is emptied before each rebuild in initTigePhoto.
     */
    private LinearLayout mLlTigeCheckPhoto;
    /** 中医证型 */
    private TextView mKeXiaZheng;
    /** 西医诊断 */
    private TextView mXiYiZhenDuan;
    /** 病例诊断 */
    private TextView mTvZhenduan;
    /** 刮痧 */
    private TextView mTvShaliao;
    /** 拔罐 */
    private TextView mTvGuanliao;
    /** 艾灸 */
    private TextView mTvAijiu;
    /** 舌诊 */
    private TextView mTvSheZhen;
    /** 脉诊 */
    private TextView mTvMaiZhen;

    /**
     * Container of the prescription list, set to GONE when the record has no prescriptions.
     */
    private LinearLayout mLlChufang;
    private NoScrollListView mLvChufang;
    private YiaochufangAdapter mAdapterChufang;
    /**
     * Same list instance the adapter was built with, so updateView clears and refills it rather
     * than replacing it, and item clicks index into it by position.
     */
    private List<YiaochufangBean> mListChufang;


    /**
     * The extra key must match the one initData reads, or medicalRecordId arrives null.
     */
    public static void startActivity(Context context, String medicalRecordId) {
        Intent intent = new Intent(context, YianDetailActivity.class);
        intent.putExtra("medicalRecordId", medicalRecordId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_yian_detail;
    }

    @Override
    protected void initData() {
        mListChufang = new ArrayList<>();
        medicalRecordId = getIntent().getStringExtra("medicalRecordId");
    }

    @Override
    protected void initView() {
        initTitle("医案详情");
        mTvName = (TextView) findViewById(R.id.yianDetail_name);
        mTvAge = (TextView) findViewById(R.id.yianDetail_age);
        mTvSex = (TextView) findViewById(R.id.yianDetail_sex);
        mTvYianTitle = (TextView) findViewById(R.id.yianDetial_title);
        mTvJiuzhenTime = (TextView) findViewById(R.id.yianDetial_jiuzhenTime);
        mTvZhusu = (TextView) findViewById(R.id.yianDetial_zhusu);
        mTvJiwangshi = (TextView) findViewById(R.id.yianDetial_jiwangshi);
        mTvXianbingshi = (TextView) findViewById(R.id.yianDetial_xianbingshi);
        mTvTigecheck = (TextView) findViewById(R.id.yianDetial_tigejiancha);
        mLlTigeCheckPhoto = (LinearLayout) findViewById(R.id.yianDetial_tigejiancha_photos);
        mTvZhenduan = (TextView) findViewById(R.id.yianDetial_zhenduan);

        mLlChufang = (LinearLayout) findViewById(R.id.yianDetial_yiyaochufang);
        mLvChufang = (NoScrollListView) findViewById(R.id.yianDetial_lv_yiyaochufang);

        mTvShaliao = (TextView) findViewById(R.id.yianDetail_shaliao);
        mTvGuanliao = (TextView) findViewById(R.id.yianDetail_guanliao);
        mTvAijiu = (TextView) findViewById(R.id.yianDetail_aijiu);
        mTvSheZhen = (TextView) findViewById(R.id.yianDetail_shezhen);
        mTvMaiZhen = (TextView) findViewById(R.id.yianDetail_maizhen);
        mKeXiaZheng = (TextView) findViewById(R.id.yianDetial_kexiazheng);
        mBianZhenFenXi = (TextView) findViewById(R.id.yianDetial_bianzheng);
        mXiYiZhenDuan = (TextView) findViewById(R.id.yianDetial_xiyizhenduan);
        mZhongYiZhenHou = (TextView) findViewById(R.id.yianDetial_zhenhou);


        // Built on mListChufang, which is still empty here and is filled later when a record
        // arrives.
        mAdapterChufang = new YiaochufangAdapter(mListChufang, mContext);
        mLvChufang.setAdapter(mAdapterChufang);
        mLvChufang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i comes from the list view, so it indexes the same list the adapter
                // draws its rows from.
                FangJiActivity.startActivity(mContext, mListChufang.get(i));
            }
        });
    }

    /**
     * Copies the shown fields of mYianDetailBean into the views; the caller must make sure the
     * bean is not null.
     */
    private void updateView() {
        if (!TextUtils.isEmpty(mYianDetailBean.getPatientName())) {
            // Names of two characters or fewer are shown whole; longer ones keep their first two
            // characters followed by two asterisks, so a four-character name shows as its first
            // two characters plus "**". A null or empty name leaves the view as it was.
            if (mYianDetailBean.getPatientName().length() <= 2) {
                mTvName.setText(mYianDetailBean.getPatientName());
            } else {
                mTvName.setText(mYianDetailBean.getPatientName().substring(0, 2) + "**");
            }
        }

        // Age is an int, so a value that was never set shows as 0 rather than blank.
        mTvAge.setText(mYianDetailBean.getAge() + "");
        mTvSex.setText(mYianDetailBean.getSex());
        mTvYianTitle.setText(mYianDetailBean.getTitle());
        mTvJiuzhenTime.setText(mYianDetailBean.getTreatTime());
        mTvZhusu.setText(mYianDetailBean.getAppeal());
        mTvJiwangshi.setText(mYianDetailBean.getPastHistory());
        mTvXianbingshi.setText(mYianDetailBean.getDiseaseHistory());
        mTvTigecheck.setText(mYianDetailBean.getPhysical());
        mKeXiaZheng.setText(mYianDetailBean.getKexiazheng());
        mBianZhenFenXi.setText(mYianDetailBean.getDialecticalAnalysis());
        mXiYiZhenDuan.setText(mYianDetailBean.getWmIllness());
        mZhongYiZhenHou.setText(mYianDetailBean.getRecipeSymptomName());


        initTigePhoto(mYianDetailBean.getPhysicalUrl());

        // Diagnosis falls back in order: Chinese-medicine illness name, then Western illness, then
        // the dialectical analysis; if StringUtils.isNull holds for all three, the view keeps its
        // previous text.
        if (!StringUtils.isNull(mYianDetailBean.getCmIllnessName())) {
            mTvZhenduan.setText(mYianDetailBean.getCmIllnessName());
        } else {
            if (!StringUtils.isNull(mYianDetailBean.getWmIllness())) {
                mTvZhenduan.setText(mYianDetailBean.getWmIllness());
            } else if (!StringUtils.isNull(mYianDetailBean.getDialecticalAnalysis())) {
                mTvZhenduan.setText(mYianDetailBean.getDialecticalAnalysis());
            }
        }

        // 没有处方时隐藏处方区域
        if (mYianDetailBean.getMrPrescript() == null || mYianDetailBean.getMrPrescript().isEmpty()) {
            mLlChufang.setVisibility(View.GONE);
        } else {
            // Clear then addAll keeps the adapter's list reference valid, and notifyDataSetChanged
            // makes the list view redraw with the new rows.
            mListChufang.clear();
            mListChufang.addAll(mYianDetailBean.getMrPrescript());
            mAdapterChufang.notifyDataSetChanged();
        }

        // Each of the five sections gets the filled-in label and a click listener only when its
        // object is present; a missing section keeps its layout text and gets no click action.
        if (mYianDetailBean.getScraping() != null) {
            mTvShaliao.setText("已填写");
            mTvShaliao.setOnClickListener(this);
        }

        if (mYianDetailBean.getCupping() != null) {
            mTvGuanliao.setText("已填写");
            mTvGuanliao.setOnClickListener(this);
        }

        if (mYianDetailBean.getMoxibustion() != null) {
            mTvAijiu.setText("已填写");
            mTvAijiu.setOnClickListener(this);
        }

        if (mYianDetailBean.getTongue() != null) {
            mTvSheZhen.setText("已填写");
            mTvSheZhen.setOnClickListener(this);
        }

        if (mYianDetailBean.getPulse() != null) {
            mTvMaiZhen.setText("已填写");
            mTvMaiZhen.setOnClickListener(this);
        }
    }

    /**
     * 初始化体格检查的图片
     */
    private void initTigePhoto(String photoUrls) {
        // Both early returns happen before removeAllViews, so an empty value, or a whole string
        // that fails StringUtils.isUrl, leaves any thumbnails already shown in place.
        if (StringUtils.isNull(photoUrls)) {
            return;
        }
        if (!StringUtils.isUrl(photoUrls)) {
            return;
        }
        // Clearing first means a repeated call replaces the thumbnails instead of appending a
        // second set.
        mLlTigeCheckPhoto.removeAllViews();
        if (photoUrls.contains(",")) {
            // Each comma-separated piece is checked again, so with "u1,bad" only u1 becomes a
            // thumbnail; String.split also drops trailing empty pieces.
            for (String url : photoUrls.split(",")) {
                if (StringUtils.isUrl(url)) {
                    mLlTigeCheckPhoto.addView(getPhoto(url));
                }
            }
        } else {
            mLlTigeCheckPhoto.addView(getPhoto(photoUrls));
        }
    }

    /**
     * 图片
     */
    private View getPhoto(String photoUrl) {
        // Builds one clickable thumbnail and starts loading the image into it.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Density is kept as a float, so at 1.5 the thumbnail is 90x150 px.
        float densityWidth = ScreenUtils.density(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (60 * densityWidth), (int) (100 * densityWidth));
        imageView.setLayoutParams(params);
        // The URL is kept on the view's tag so the click code can read back which photo was
        // tapped.
        imageView.setTag(R.id.image_tag, photoUrl);
        ImageLoadUtil.displayImage(mContext, photoUrl, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String photo = (String) view.getTag(R.id.image_tag);
                PreviewManager.openUriPhotoViewActivity(mContext, photo);
            }
        });

        return imageView;
    }

    @Override
    public void onClick(View view) {
        // Matched by identity against the five section views; only those whose data existed in
        // updateView have this listener at all.
        if (mTvShaliao == view) {
            YianAishaguanActivity.startActivity(mContext, mYianDetailBean.getScraping());
        } else if (mTvGuanliao == view) {
            YianAishaguanActivity.startActivity(mContext, mYianDetailBean.getCupping());
        } else if (mTvAijiu == view) {
            YianAishaguanActivity.startActivity(mContext, mYianDetailBean.getMoxibustion());
        } else if (mTvSheZhen == view) {
            SheZhenDetailActivity.startActivity(mContext, mYianDetailBean.getTongue());
        } else if (mTvMaiZhen == view) {
            MaiZhenDetailActivity.startActivity(mContext, mYianDetailBean.getPulse());
        }
    }

    @Override
    public void onYianSuccess(YianDetailBean yianDetailBean) {
        // The result is stored before the null check, so a null response replaces any earlier
        // record while the views keep their old content.
        mYianDetailBean = yianDetailBean;
        if (this.mYianDetailBean == null) {
            return;
        }
        updateView();
    }

    @Override
    protected YianDetailRequest getHttpRequest() {
        return new YianDetailRequest(mContext, this);
    }

    @Override
    protected void getData() {
        // Uses the id read from the launching Intent in initData.
        mHttpRequest.getMedicalRecordDetail(medicalRecordId);
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }
}
