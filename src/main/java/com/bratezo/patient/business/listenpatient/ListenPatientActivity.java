/*
 * Collects eleven free-text answers about a patient for an advance request and passes them on to
 * the case-upload screen. Callers open this screen through startActivity, which packs the skip
 * mode, advance id and doctor bean as extras that initData reads back. initView binds the eleven
 * MyEditText fields, sends an analytics event when a field gains focus, and sets up the next arrow
 * and a link to a web page for the same advance id. next() copies every field into an
 * AdvanceServerRequestBean and hands it, with the unchanged extras, to UploadCaseActivity. This
 * screen stays open until a SAVE_ADVANCE_SUCCESS event arrives or the user backs out.
 */
package com.bratezo.patient.business.listenpatient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.advanceserver.AdvanceServerRequestBean;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.uploadcase.UploadCaseActivity;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.constant.GlobalConstant;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.global.web.NoTitleWebActivity;

public class ListenPatientActivity extends BaseActivity {
    /**
     * The eleven answer fields, in the order next() maps them: appeal, incidence, lesion process,
     * treatment, disease history, life experience, spirit, daily life, married life, family
     * disease and return visit.
     */
    private MyEditText mEtListen1;
    private MyEditText mEtListen2;
    private MyEditText mEtListen3;
    private MyEditText mEtListen4;
    private MyEditText mEtListen5;
    private MyEditText mEtListen6;
    private MyEditText mEtListen7;
    private MyEditText mEtListen8;
    private MyEditText mEtListen9;
    private MyEditText mEtListen10;
    private MyEditText mEtListen11;
    /**
     * Link that opens the web page for this advance id.
     */
    private TextView mTvZzxz;

    /**
     * Identifies the advance being filled in; it is sent both as the bean id and as the id query
     * parameter of the web link.
     */
    private String mAdvanceId;
    /**
     * Read from the intent and passed to UploadCaseActivity without being used here.
     */
    private DepartmentDoctorBean departmentDoctorBean;
    /**
     * Mode chosen by the caller and forwarded unchanged to UploadCaseActivity.
     */
    private int skipModel;

    /**
     * The extra keys written here must match the ones initData reads, or the values arrive as
     * defaults.
     */
    public static void startActivity(Context context, int skipModel, String advanceId, DepartmentDoctorBean departmentDoctorBean) {
        Intent intent = new Intent(context, ListenPatientActivity.class);
        intent.putExtra("skipModel", skipModel);
        intent.putExtra("advanceId", advanceId);
        intent.putExtra("departmentDoctorBean", departmentDoctorBean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // A missing skipModel extra gives 0, and a missing bean gives null; both are forwarded as
        // they are by next().
        skipModel = getIntent().getIntExtra("skipModel", 0);
        mAdvanceId = getIntent().getStringExtra("advanceId");
        departmentDoctorBean = getIntent().getParcelableExtra("departmentDoctorBean");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_listen_patient;
    }

    @Override
    protected void initView() {
        initTitle("倾听患者");
        // mIvMenu comes from BaseActivity; here it becomes the next arrow, and clicking it runs
        // next().
        mIvMenu.setImageResource(R.drawable.ic_menu_next);
        mEtListen1 = (MyEditText) findViewById(R.id.listenPatient_listen1);
        mEtListen2 = (MyEditText) findViewById(R.id.listenPatient_listen2);
        mEtListen3 = (MyEditText) findViewById(R.id.listenPatient_listen3);
        mEtListen4 = (MyEditText) findViewById(R.id.listenPatient_listen4);
        mEtListen5 = (MyEditText) findViewById(R.id.listenPatient_listen5);
        mEtListen6 = (MyEditText) findViewById(R.id.listenPatient_listen6);
        mEtListen7 = (MyEditText) findViewById(R.id.listenPatient_listen7);
        mEtListen8 = (MyEditText) findViewById(R.id.listenPatient_listen8);
        mEtListen9 = (MyEditText) findViewById(R.id.listenPatient_listen9);
        mEtListen10 = (MyEditText) findViewById(R.id.listenPatient_listen10);
        mEtListen11 = (MyEditText) findViewById(R.id.listenPatient_listen11);
        // Must run after all eleven fields are found above, because it registers a listener on
        // each of them.
        setMobclickAgent();
        mTvZzxz = (TextView) findViewById(R.id.listenPatient_zzxz);


        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        mTvZzxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is the base page, then the login parameters from GlobalConstant, then
                // channel=1 and this advance id; for advance id 42 it ends in &channel=1&id=42.
                String url = ApiConstant.URL_H5_FUZANGINDEX + "?" + GlobalConstant.getH5LoginMsg() + "&channel=1&id=" + mAdvanceId;
                NoTitleWebActivity.startActivity(mContext, url);
            }
        });
    }

    /**
     * Every field reports the same analytics event id with its own index as the label, from 1 for
     * the first field to 11 for the last. The event is sent only when a field gains focus, so
     * leaving a field sends nothing.
     */
    private void setMobclickAgent() {
        mEtListen1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "1");
            }
        });
        mEtListen2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "2");
            }
        });
        mEtListen3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "3");
            }
        });
        mEtListen4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "4");
            }
        });
        mEtListen5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "5");
            }
        });
        mEtListen6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "6");
            }
        });
        mEtListen7.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "7");
            }
        });
        mEtListen8.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "8");
            }
        });
        mEtListen9.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "9");
            }
        });
        mEtListen10.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "10");
            }
        });
        mEtListen11.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    MobclickAgent.onEvent(ListenPatientActivity.this, "qingtinghuanzhe_geleiwenti_click_index", "11");
            }
        });
    }

    /**
     * No validation is done, so empty fields go into the bean as empty strings. This screen is not
     * finished here: it stays behind the upload screen and closes only on SAVE_ADVANCE_SUCCESS or
     * through onBackPressed.
     */
    private void next() {
        AdvanceServerRequestBean advanceServerRequestBean = new AdvanceServerRequestBean();
        advanceServerRequestBean.id = mAdvanceId;
        advanceServerRequestBean.appeal = mEtListen1.getText().toString();
        advanceServerRequestBean.incidence = mEtListen2.getText().toString();
        advanceServerRequestBean.lesionProcess = mEtListen3.getText().toString();
        advanceServerRequestBean.treatment = mEtListen4.getText().toString();
        advanceServerRequestBean.diseaseHistory = mEtListen5.getText().toString();
        advanceServerRequestBean.lifeExperience = mEtListen6.getText().toString();
        advanceServerRequestBean.spirit = mEtListen7.getText().toString();
        advanceServerRequestBean.dailyLife = mEtListen8.getText().toString();
        advanceServerRequestBean.marriedLife = mEtListen9.getText().toString();
        advanceServerRequestBean.familyDisease = mEtListen10.getText().toString();
        advanceServerRequestBean.returnVisit = mEtListen11.getText().toString();
        UploadCaseActivity.startActivity(mContext, skipModel, departmentDoctorBean, advanceServerRequestBean);
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {
        // SAVE_ADVANCE_SUCCESS closes this form when that event is posted; all other event types
        // are ignored.
        switch (eventAction.type) {
            case SAVE_ADVANCE_SUCCESS:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when all eleven fields are empty. If any field holds text, even only
        // spaces, since nothing is trimmed, a confirm dialog appears instead, and only its
        // positive button finishes the screen.
        if (TextUtils.isEmpty(mEtListen1.getText().toString()) &&
                TextUtils.isEmpty(mEtListen2.getText().toString()) &&
                TextUtils.isEmpty(mEtListen3.getText().toString()) &&
                TextUtils.isEmpty(mEtListen4.getText().toString()) &&
                TextUtils.isEmpty(mEtListen5.getText().toString()) &&
                TextUtils.isEmpty(mEtListen6.getText().toString()) &&
                TextUtils.isEmpty(mEtListen7.getText().toString()) &&
                TextUtils.isEmpty(mEtListen8.getText().toString()) &&
                TextUtils.isEmpty(mEtListen9.getText().toString()) &&
                TextUtils.isEmpty(mEtListen10.getText().toString()) &&
                TextUtils.isEmpty(mEtListen11.getText().toString())) {
            super.onBackPressed();
        } else {
            new AlertDialog(mContext)
                    .setTitle("温馨提示")
                    .setMsg("您确定要取消吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setNegativeButton("", null)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
