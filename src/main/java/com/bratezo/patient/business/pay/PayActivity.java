/*
 * Runs one payment and closes once the outcome is known. onCreate reads the order id, the signed
 * payload and the payment way from the intent. An empty payload counts as paid at once, "0" runs
 * the Alipay SDK on a worker thread and gets the result back through mHandler, and "1" builds a
 * WeChat PayReq from the JSON payload, whose outcome arrives later as an event-bus event. Success
 * goes through onNotifyAdvanceSuccess, which posts a result event and may open the success screen,
 * and both outcome methods end with finish.
 */
package com.bratezo.patient.business.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bratezo.patient.business.advancesuccess.AdvanceSuccessActivity;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 * Activity
 */
public class PayActivity extends FragmentActivity implements PayRequestListener {
    /**
     * Message code that marks the Alipay result in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String mAdvanceId;
    private String mPayWay;//0 支付宝, 1 微信
    private String mSign;
    /**
     * When true, success still posts the order event but does not open the success screen.
     */
    private boolean mIsTuwen;
    /**
     * When true, success posts only PAY_SUCCESS and skips the order event and the success screen.
     */
    private boolean mIsResource;
    private PayRequest mHttpRequest;
    private IWXAPI msgApi;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    String result = (String) msg.obj;
                    Log.e("PayActivity", result);
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" counts as paid; a pending result also closes the activity
                    // through the failure path, so no success event is posted for it.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        onNotifyAdvanceSuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            onNotifyAdvanceFailure();
                        } else {
                            // 其他值就可以判断为支付失败
                            String memo = payResult.getMemo();
                            if (StringUtils.isNull(memo)) {
                                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PayActivity.this, memo, Toast.LENGTH_SHORT).show();
                            }
                            onNotifyAdvanceFailure();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Without isResource the flag reads false in onCreate, so success takes the order path.
     */
    public static void startActivity(Context context, String id, String sign, String payWay, boolean isTuwen) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sign", sign);
        // The extra keys must match the ones onCreate reads, or the values arrive as null or
        // false.
        intent.putExtra("pawWay", payWay);
        intent.putExtra("isTuwen", isTuwen);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String id, String sign, String payWay, boolean isTuwen,
                                     boolean isResource) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sign", sign);
        intent.putExtra("pawWay", payWay);
        intent.putExtra("isTuwen", isTuwen);
        intent.putExtra("isResource", isResource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        mAdvanceId = getIntent().getStringExtra("id");
        mSign = getIntent().getStringExtra("sign");
        mPayWay = getIntent().getStringExtra("pawWay");
        mIsTuwen = getIntent().getBooleanExtra("isTuwen", false);
        mIsResource = getIntent().getBooleanExtra("isResource", false);
        mHttpRequest = new PayRequest(this, this);
        // With no payload the order succeeds without any SDK call; a payWay other than "0" or "1"
        // starts no payment.
        if (TextUtils.isEmpty(mSign)) {//免费情况
            onNotifyAdvanceSuccess();
        } else {
            if ("0".equals(mPayWay)) {
                zfbPay();
            } else if ("1".equals(mPayWay)) {
                // msgApi is created only for this way, since wxPay calls it.
                msgApi = WXAPIFactory.createWXAPI(this, null);
                wxPay();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        try {
            PayReq request = new PayReq();
            // mSign holds the JSON fields of the WeChat request; a missing field throws
            // JSONException, which is only logged, so no request is sent.
            JSONObject json = new JSONObject(mSign);
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            // Fixed package value that the WeChat app pay request takes.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = json.getString("noncestr");
            request.timeStamp = json.getString("timestamp");
            request.sign = json.getString("sign");
            // The app id from the payload is registered before the request is sent.
            msgApi.registerApp(request.appId);
            // False means the request did not reach WeChat and is handled as a failure; true only
            // means it was sent, and the result comes later as WX_PAY_SUCCESS or WX_PAY_FAILD.
            if (!msgApi.sendReq(request)) {
                Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
                onNotifyAdvanceFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     */
    private void zfbPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs off the main
                // thread.
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(mSign, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onNotifyAdvanceSuccess() {
        // Resource payments post only PAY_SUCCESS; order payments post SAVE_ADVANCE_SUCCESS with
        // the order id and the tuwen flag, and only non-tuwen orders open the success screen
        // before finish.
        if (mIsResource) {
            EventBusManager.getInstance().post(EventType.PAY_SUCCESS);
        } else {
            EventAction action = new EventAction(EventType.SAVE_ADVANCE_SUCCESS);
            action.data1 = mAdvanceId;
            action.data2 = mIsTuwen;
            EventBusManager.getInstance().post(action);
            if (!mIsTuwen) {
                AdvanceSuccessActivity.startActivity(this, mAdvanceId);
            }
        }
        finish();
    }

    /**
     * A login request opens the login screen and closes this one, LOGIN_SUCCESS or PROGRESS_KILL
     * just close it, and the WeChat result events end the payment the same way the Alipay result
     * does.
     */
    public void onEventMainThread(EventAction action) {
        if (action == null || action.type == null) {
            return;
        }
        if (action.type == EventType.INTENT_LOGIN) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (action.type == EventType.LOGIN_SUCCESS) {
            finish();
        } else if (action.type == EventType.PROGRESS_KILL) {
            finish();
        } else if (action.type == EventType.WX_PAY_SUCCESS) {
            onNotifyAdvanceSuccess();
        } else if (action.type == EventType.WX_PAY_FAILD) {
            onNotifyAdvanceFailure();
        }
    }

    @Override
    public void onNotifyAdvanceFailure() {
        // Failure only closes the activity and posts no event.
        finish();
    }
}
