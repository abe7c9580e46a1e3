/*
 * Collects free-text feedback and submits it. The button calls submit, which checks the text and
 * hands it to FeedbackRequest. The screen closes itself once that request reports success through
 * onFeedbackSuccess.
 */
package com.bratezo.patient.business.feedback;

import android.view.View;
import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.utils.StringUtils;

public class FeedbackActivity extends BaseMvpActivity<FeedbackRequest> implements FeedbackRequestListener {

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        initTitle("意见反馈");

        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submit();
            }
        });
    }

    /**
     * 意见反馈
     */
    private void submit() {
        final EditText etContent = (EditText) findViewById(R.id.feedback_content);
        final String content = etContent.getText().toString();
        // Text that StringUtils.isNull rejects gets a toast and sends no request; accepted text is
        // sent untrimmed.
        if (StringUtils.isNull(content)) {
            showToast("请填写意见");
            return;
        }

        mHttpRequest.feedback(content);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setEventBusListener(EventAction action) {

    }

    @Override
    protected FeedbackRequest getHttpRequest() {
        // The request is built with this activity as its listener, which is how onFeedbackSuccess
        // is reached.
        return new FeedbackRequest(mContext, this);
    }

    @Override
    public void onFeedbackSuccess() {
        // The screen closes only on success; a failure is toasted by the request and leaves the
        // typed text in place.
        finish();
    }

}
