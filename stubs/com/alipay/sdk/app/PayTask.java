// Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing SDK, not served by any registry): there
// is no payment service behind it, so every order comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Pays orderInfo and answers in Alipay's result format, resultStatus={..};memo={..};result={..}.
     * Nothing is ever paid here: the status is 4000 (payment failed).
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={支付未完成};result={}";
    }
}
