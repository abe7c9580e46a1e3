/*
 * Checkout screen for one resource, described by a PermissionLookEntity passed in the launching
 * Intent under TAG. It shows the item's type, name, price and validity and starts a card check
 * that decides whether the card row appears. The user picks Alipay, WeChat or a card chosen in
 * MyCardActivity. The commit button either sends a card purchase or asks the server for a payment
 * id and sign, which go to the pay package's PayActivity. Card purchases and Alipay results
 * handled here post PAY_SUCCESS on the event bus, and receiving that event closes this screen.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.pay.PayResult;
import com.bratezo.patient.business.resourcebuy.entity.CardCheckEntity;
import com.bratezo.patient.business.resourcebuy.entity.PayEntity;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.resourcebuy.request.ResourceBuyRequest;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

public class PayActivity extends BaseActivity {

    /**
     * Serves as the Intent extra key for the entity (PermissionDialog uses the same key) and as
     * the log tag.
     */
    public static final String TAG = PayActivity.class.getSimpleName();


    /**
     * The message code that marks Alipay result messages sent from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView txType;
    private TextView txName;
    private TextView txPrice;
    private TextView txYouXiaoQi;
    private TextView txZongjia;
    private TextView txCommit;
    private PermissionLookEntity mEntity;
    private TextView mTvWeixin, mTvZfb;
    /**
     * Kept in step with whichever of the three choices is shown selected; the commit handler
     * branches on it and checkPer sends it to the server unchanged.
     */
    private String payWay = "0";//0支付宝、1微信、2明医卡
    private String mAuthType;
    private String mPerId;
    private String mSign;
    private TextView mTvCrad;//明医卡
    private View mLyMyk;//明医卡布局
    private ImageView mImgCrad;//明医卡

    @Override
    protected void initData() {
        // The extra must be present, because its getters are called right away; mAuthType and
        // mPerId taken from it key every server request this screen makes.
        mEntity = getIntent().getParcelableExtra(TAG);
        mAuthType = mEntity.getRtype();
        mPerId = mEntity.getRid();
    }

    @Override
    protected void initView() {
        initTitle("购买支付");
        // Starts the asynchronous card check; its callback later updates the card row views looked
        // up below.
        getCard();
        txType = (TextView) findViewById(R.id.pay_type);
        txName = (TextView) findViewById(R.id.pay_name);
        txPrice = (TextView) findViewById(R.id.pay_price);
        txYouXiaoQi = (TextView) findViewById(R.id.pay_youxiaoqi);
        txZongjia = (TextView) findViewById(R.id.pay_zongjia);
        txCommit = (TextView) findViewById(R.id.pay_commit);
        mTvWeixin = (TextView) findViewById(R.id.advanceServer_weixin);
        mTvZfb = (TextView) findViewById(R.id.advanceServer_zfb);
        txType.setText(mEntity.getType());
        txName.setText(mEntity.getName());
        txPrice.setText(mEntity.getPrice());
        txYouXiaoQi.setText(mEntity.getYouxiaoqi());
        // The total shows the same price string as the unit price, with no quantity applied.
        txZongjia.setText(mEntity.getPrice());
        mTvCrad = (TextView) findViewById(R.id.txt_crad_num);
        mLyMyk = findViewById(R.id.layout_myk);
        mImgCrad = (ImageView) findViewById(R.id.img_card);
        mImgCrad.setSelected(false);
        mImgCrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgCrad.setSelected(true);
                mTvWeixin.setSelected(false);
                mTvZfb.setSelected(false);
                //0支付宝、1微信、2明医卡
                payWay = "2";
                // Request code 1 is the one onActivityResult matches when it reads the picked
                // card's id and name.
                startActivityForResult(new Intent(PayActivity.this, MyCardActivity.class), 1);

            }
        });
        // The card label is a second trigger with the same effect as the card image.
        mTvCrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgCrad.setSelected(true);
                mTvWeixin.setSelected(false);
                mTvZfb.setSelected(false);
                payWay = "2";
                startActivityForResult(new Intent(PayActivity.this, MyCardActivity.class), 1);
            }
        });
        // Alipay is preselected, matching payWay's initial "0".
        mTvWeixin.setSelected(false);
        mTvZfb.setSelected(true);
        // Each choice handler clears the other two, so only one choice appears selected at a time.
        mTvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvWeixin.setSelected(true);
                mTvZfb.setSelected(false);
                mImgCrad.setSelected(false);
                payWay = "1";
            }
        });
        mTvZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvWeixin.setSelected(false);
                mTvZfb.setSelected(true);
                mImgCrad.setSelected(false);
                payWay = "0";
            }
        });

        // Routing by payWay: "1" needs WeChat installed before an order is requested, "2" buys
        // with the chosen card, and any other value (Alipay) goes straight to checkPer.
        txCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (payWay.equals("1")) {
                    // Looked up by package name; if it is missing, an info dialog is shown and no
                    // request is sent.
                    boolean isExist = checkApkExist(PayActivity.this, "com.tencent.mm");
                    if (isExist) {
                        checkPer();
                    } else {
                        new AlertDialog(PayActivity.this)
                                .setTitle("提示")
                                .setMsg("请安装微信进行支付")
                                .setPositiveButton("知道了", null)
                                .show();
                    }


                } else if (payWay.equals("2")) {

                    submitCard();
                } else {
                    checkPer();
                }


            }
        });

    }

    /**
     * Tests whether a package is installed by asking PackageManager for its ApplicationInfo, where
     * NameNotFoundException means it is absent. A null or empty name returns false with no lookup.
     * GET_UNINSTALLED_PACKAGES also counts apps that were removed but kept their data.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 连接服务器查询是有有权限：支付时，返回支付id和sign,调用支付sdk进行支付
     */
    private void checkPer() {


        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(PayActivity.this);
        // Sends the resource id, auth type and payment channel, so the server can create an order
        // for that channel.
        ResourceBuyRequest.resourceBuy(mPerId, mAuthType, payWay, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                PayEntity entity = MyRequestCallBack.parseJSON(responseInfo, PayEntity.class);
                // The data is used only when MyRequestCallBack.onSuccess accepts the response; a
                // null data leaves the screen unchanged.
                boolean res = MyRequestCallBack.onSuccess(entity, PayActivity.this, progressDialog);
                if (res) {

                    PayEntity.Data data = entity.getData();
                    if (data != null) {

                        // Fully qualified because this class has the same simple name; the
                        // returned id and sign are handed over together with the chosen payWay.
                        com.bratezo.patient.business.pay.PayActivity.startActivity(mContext, data.getId(), data.getSign(), payWay, false, true);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MyRequestCallBack.onFailure(e, s, PayActivity.this, progressDialog);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay;
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {
        // Any PAY_SUCCESS event closes checkout, including one posted elsewhere in the app.
        if (eventAction.type == EventType.PAY_SUCCESS) {
            finish();
        }
    }

    /**
     * Runs the blocking PayTask.pay call on a new thread so the main thread stays free, then hands
     * the raw result string to mHandler tagged SDK_PAY_FLAG.
     */
    private void zfbPay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(mSign, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    String r = (String) msg.obj;
                    Log.e(TAG, r);
                    // PayResult splits the raw result string into status, result text and memo.
                    PayResult payResult = new PayResult(r);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Other listeners learn of the purchase through PAY_SUCCESS before this
                        // screen closes.
                        EventBusManager.getInstance().post(EventType.PAY_SUCCESS);
                        finish();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending status only shows a toast and keeps the screen open.
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            String memo = payResult.getMemo();
                            // A memo from the payment SDK, such as a cancel reason, is shown when
                            // present; otherwise a generic failure text is shown.
                            if (TextUtils.isEmpty(memo)) {
                                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PayActivity.this, memo, Toast.LENGTH_SHORT).show();
                            }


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
     * Needs a card id returned from MyCardActivity; without one, a toast asks the user to pick a
     * card and no request is sent. On an accepted response it posts PAY_SUCCESS and closes. On an
     * HTTP failure it only shows the error text s.
     */
    private void submitCard() {

        if (TextUtils.isEmpty(mCardId)) {
            CustomToast.makeText(this, "请选择明医卡", 1000L).show();
            return;
        }

        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(PayActivity.this);

        ResourceBuyRequest.cardBuy(mCardId, mPerId, mAuthType, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                ResponseEntity entity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                boolean res = MyRequestCallBack.onSuccess(entity, PayActivity.this, progressDialog);
                if (res) {
                    CustomToast.makeText(PayActivity.this, "支付成功", 3500L).show();
                    EventBusManager.getInstance().post(EventType.PAY_SUCCESS);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                CustomToast.makeText(PayActivity.this, s, 3500L).show();
            }
        });

    }

    /**
     * Asks the server whether this resource can be bought with a card. When data is present and
     * isPlatform is true, the card row is shown: with a usable card it prompts the user to choose
     * one and the image is clickable, and otherwise it offers to bind a new card and the image is
     * not clickable. A null data hides the row, while isPlatform false leaves the visibility from
     * the layout.
     */
    public void getCard() {

        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(PayActivity.this);
        ResourceBuyRequest.cardCheck(mPerId, mAuthType, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                CardCheckEntity entity = MyRequestCallBack.parseJSON(responseInfo, CardCheckEntity.class);
                boolean res = MyRequestCallBack.onSuccess(entity, PayActivity.this, progressDialog);
                if (res) {
                    CardCheckEntity.Data data = entity.getData();
                    if (data != null) {
                        if (data.getIsPlatform()) {// 需要绑定明医卡
                            mLyMyk.setVisibility(View.VISIBLE);
                            if (data.getHaveCard()) {// 已绑定明医卡，并且有可用的
                                mTvCrad.setText("请选择卡");
                                mImgCrad.setClickable(true);
                            } else {//没有卡或者无可用的
                                mTvCrad.setText("无可用,点击绑定新卡");
                                mImgCrad.setClickable(false);
                            }
                        }
                    } else {
                        mLyMyk.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MyRequestCallBack.onFailure(e, s, PayActivity.this, progressDialog);


            }
        });
    }

    /**
     * Set only from MyCardActivity's result and null until a card is picked, which is the case
     * submitCard checks for.
     */
    private String mCardId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with no data, for example after pressing back, keeps the previous card and
        // label while payWay stays "2".
        if (requestCode == 1) {//返回明医卡
            if (data != null) {
                mCardId = data.getStringExtra("cardid");
                mTvCrad.setText(data.getStringExtra("cardname"));
            }
        }
    }
}
