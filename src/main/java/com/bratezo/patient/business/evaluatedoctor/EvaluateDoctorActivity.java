/*
 * Lets a patient rate a doctor for one service with stars and a written note, then submit both.
 * Callers start it through startActivity with a service bean. initData reads the bean back, and
 * initView fills the doctor header from it and wires the star bar and the submit button. submit
 * passes the rating and note to the request object. The request calls onEvaluateSuccess when the
 * server accepts, which shows a toast, posts an event bus notice and closes the screen. initView
 * and submit both read the bean without a null check, so initData must have stored it first.
 */
package com.bratezo.patient.business.evaluatedoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.myserver.MyServerBean;
import com.bratezo.patient.business.view.RatingBar;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.manager.StringTypeManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

/**
 * 评论页面
 */
public class EvaluateDoctorActivity extends
        BaseMvpActivity<EvaluateDoctorRequest> implements
        EvaluateDoctorRequestListener {

    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvHospital;
    private TextView mTvDepartment;
    private RadioGroup mRgSatisfation;
    private EditText mEtNote;
    private Button mBtnSubmit;

    private RatingBar ratingBar;

    private MyServerBean mServerBean;

    /**
     * Rating sent with the note. It starts at 5 to match the five stars the bar is given in
     * initView, and only the bar's change listener updates it.
     */
    private int mSatisfation = 5;// 满意度，默认满意


    /**
     * The extra key "serverBean" must match the key initData reads, or the bean comes back
     * missing.
     */
    public static void startActivity(Context context, MyServerBean serverBean) {
        Intent intent = new Intent(context, EvaluateDoctorActivity.class);
        intent.putExtra("serverBean", serverBean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Launching without this extra leaves the bean null, and initView dereferences it straight
        // away.
        mServerBean = getIntent().getParcelableExtra("serverBean");
    }

    @Override
    protected void setEventBusListener(EventAction event) {

    }

    @Override
    protected EvaluateDoctorRequest getHttpRequest() {
        return new EvaluateDoctorRequest(mContext, this);
    }

    @Override
    protected void initView() {
        initTitle("评论医生");
        ratingBar = (RatingBar) findViewById(R.id.rb);
        mIvIcon = (ImageView) findViewById(R.id.evaluateDoctor_icon);
        mTvName = (TextView) findViewById(R.id.evaluateDoctor_name);
        mTvHospital = (TextView) findViewById(R.id.evaluateDoctor_hospital);
        mTvDepartment = (TextView) findViewById(R.id.evaluateDoctor_department);
        mRgSatisfation = (RadioGroup) findViewById(R.id.evaluateDoctor_satisfation);
        mEtNote = (EditText) findViewById(R.id.evaluateDoctor_note);
        mBtnSubmit = (Button) findViewById(R.id.evaluateDoctor_submit);

        // The same circular drawable serves as both the placeholder and the fallback image for the
        // doctor's photo.
        ImageLoadUtil.displayCircleImage(mContext, mServerBean.getPhotoUrl(), mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        String name = mServerBean.getDoctorName();
        mTvName.setText(name);
        // Puts the hospital name and the position label from StringTypeManager on one line,
        // separated by three spaces.
        String hospital = mServerBean.getHospitalName() + "   " + StringTypeManager.getPosition(mServerBean.getPosition());
        mTvHospital.setText(hospital);
        String department = mServerBean.getDepartmentName();
        mTvDepartment.setText(department);


        ratingBar.setClickable(true);

        ratingBar.setStar(5.0f);
        // Whole-star steps keep the rating integral, so the int cast in the listener loses
        // nothing; for example 4.0 becomes 4.
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Truncates the float count; with full steps the cast never drops a fraction.
                mSatisfation = (int) ratingCount;
            }

        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_evaluate_doctor;
    }

    private void submit() {
        String note = mEtNote.getText().toString();
        // The request is blocked while StringUtils.isNull reports the note as empty; the user only
        // sees the toast.
        if (StringUtils.isNull(note)) {
            showToast("请输入评价内容");
            return;
        }
        // Sends the service id and doctor id from the launching bean together with the current
        // star count.
        mHttpRequest.evaluateDoctor(mServerBean.getId(), mServerBean.getDoctorId(), mSatisfation, note);
    }

    @Override
    public void onEvaluateSuccess() {
        showToast("评论成功");
        // Posting before finish lets screens listening for MY_SERVER_EVALUATE_SUCCESS refresh
        // their own data.
        EventBusManager.getInstance().post(EventType.MY_SERVER_EVALUATE_SUCCESS);
        finish();
    }
}
