/*
 * Lists the bound Alipay and WeChat accounts and offers to add each one. On creation it wires two
 * add buttons, each opening BangDingZhangHaoActivity with its type extra, and then fetches the
 * account list once. For each returned entry of a known kind, it shows that kind's section with
 * the account text and hides that kind's add button.
 */
package com.bratezo.yilingdoctor.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.wallet.entity.AccountNumEntity;
import com.bratezo.yilingdoctor.wallet.request.WalletRequest;

import java.util.List;

public class ZhangHaoActivity extends BaseActivity {
    public static final String TAG = "ZhangHaoActivity";
    private LinearLayout layoutZhiFuBao;
    private LinearLayout layoutWeiXin;
    private TextView txZhiFuBao;
    private TextView txWeiXin;
    private Button btZhiFuBao;
    private Button btWeiXin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_zhang_hao);
        setTitle("账户信息");
        initView();
    }

    private void initView() {
        layoutZhiFuBao = (LinearLayout) findViewById(R.id.bang_layout_zhifubao);
        layoutWeiXin = (LinearLayout) findViewById(R.id.bang_layout_weixin);
        txZhiFuBao = (TextView) findViewById(R.id.bang_tx_zhifubao);
        txWeiXin = (TextView) findViewById(R.id.bang_tx_weixin);
        btZhiFuBao = (Button) findViewById(R.id.bang_bt_zhifubao);
        btWeiXin = (Button) findViewById(R.id.bang_bt_weixin);
        btZhiFuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhangHaoActivity.this,
                        BangDingZhangHaoActivity.class);
                // "0" selects the Alipay title in BangDingZhangHaoActivity. The key is built from
                // that class's TAG so that it matches the key the class reads.
                intent.putExtra(BangDingZhangHaoActivity.TAG + "type", "0");
                startActivity(intent);
            }
        });
        btWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhangHaoActivity.this,
                        BangDingZhangHaoActivity.class);
                // Any value other than "0" gives the WeChat title there; "1" is the value sent
                // here.
                intent.putExtra(BangDingZhangHaoActivity.TAG + "type", "1");
                startActivity(intent);
            }
        });
        // The list is fetched only here, from onCreate, so an account added on the next screen
        // appears only when this activity is created again.
        getAccountNum();
    }

    private void getAccountNum() {
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        WalletRequest.getAccountNum(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AccountNumEntity accountNumEntity = MyRequestCallBack.parseJSON(responseInfo, AccountNumEntity.class);
                if (MyRequestCallBack.onSuccess(accountNumEntity, ZhangHaoActivity.this, dialog)) {
                    dialog.dismiss();
                    AccountNumEntity.Data data = accountNumEntity.getData();
                    // Missing data, or a null or empty list, ends the callback and leaves both
                    // sections as the layout defines them.
                    if (data == null){
                        return;
                    }
                    List<AccountNumEntity.Data.ArrBean> arr = data.getArr();
                    if (arr == null || arr.isEmpty()) {
                        return;
                    }
                    // Matching uses the exact type text "支付宝" or "微信", and entries of other types
                    // are skipped. If one type appears twice, the later account overwrites the
                    // earlier text. Each entry needs a non-null type, because equals is called on
                    // it.
                    for (AccountNumEntity.Data.ArrBean arrBean : arr) {
                        if (arrBean.getAccountType().equals("支付宝")) {
                            layoutZhiFuBao.setVisibility(View.VISIBLE);
                            txZhiFuBao.setText(arrBean.getAccount());
                            btZhiFuBao.setVisibility(View.GONE);
                        }
                        if (arrBean.getAccountType().equals("微信")) {
                            layoutWeiXin.setVisibility(View.VISIBLE);
                            txWeiXin.setText(arrBean.getAccount());
                            btWeiXin.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s,ZhangHaoActivity.this, dialog);
            }
        });
    }
}
