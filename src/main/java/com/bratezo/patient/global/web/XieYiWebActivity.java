package com.bratezo.patient.global.web;

import com.bratezo.patient.framwork.constant.ApiConstant;

/**
 * The user agreement (用户协议) that registration asks the patient to accept.
 */
public class XieYiWebActivity extends WebActivity {

    public static final String URL_AGREEMENT = ApiConstant.BaseUrl + "/jsp/agreement.jsp?type=0&productType=1";

    @Override
    protected void initData() {
        mTitle = "用户协议";
        mUrl = URL_AGREEMENT;
    }
}
