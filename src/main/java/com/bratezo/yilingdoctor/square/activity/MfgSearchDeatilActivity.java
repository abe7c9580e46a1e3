/*
 * Shows the full details of one recipe whose id arrives under this class's TAG. onCreate looks up
 * the title and seven section TextViews, then calls getData. getData shows a progress dialog,
 * requests the detail and passes the parsed data to setData. If the data is missing, it shows a
 * toast and closes the screen. setData writes the title as plain text and builds each other
 * section as HTML: a grey bracketed label, then the colored value.
 */
package com.bratezo.yilingdoctor.square.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.square.entity.MfgSearchDetailEntity;
import com.bratezo.yilingdoctor.square.request.MfgRequest;

public class MfgSearchDeatilActivity extends BaseActivity {
    public static final String TAG = MfgSearchDeatilActivity.class.getSimpleName();
    /**
     * Recipe id from the intent. It is sent unchanged to getRecipeDetail, and a missing extra
     * leaves it null.
     */
    private String mId = "";
    private TextView title;
    private TextView chuchu;
    private TextView zucheng;
    private TextView gongxiao;
    private TextView zhuzhi;
    private TextView yongfa;
    private TextView yuanwen;
    private TextView gejialunshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detail layout is added before any lookups, so the findViewById calls below search a
        // hierarchy that already contains these views.
        this.addContentView(R.layout.activity_mfg_search_deatil);
        title = (TextView) findViewById(R.id.search_detail_title);
        mId = this.getIntent().getStringExtra(TAG);
        setTitle("搜索结果");
        zucheng = (TextView) findViewById(R.id.search_detail_zucheng);
        gongxiao = (TextView) findViewById(R.id.search_detail_gongxiao);
        zhuzhi = (TextView) findViewById(R.id.search_detail_zhuzhi);
        yongfa = (TextView) findViewById(R.id.search_detail_yongfa);
        yuanwen = (TextView) findViewById(R.id.search_detail_yuanwen);
        gejialunshu = (TextView) findViewById(R.id.search_detail_gejialunshu);
        chuchu = (TextView) findViewById(R.id.search_detail_chuchu);
        // getData runs last because setData writes to every TextView field, and all of them must
        // already be assigned.
        getData();
    }

    private void getData() {
        // The dialog appears when the request starts and is dismissed once the response passes the
        // success check or the request fails.
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        MfgRequest.getRecipeDetail(mId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MfgSearchDetailEntity entity = MyRequestCallBack.parseJSON(responseInfo, MfgSearchDetailEntity.class);
                // The fully qualified name is the same MyRequestCallBack class that is imported
                // above. The dialog is handed to the helper along with the entity.
                if (com.bratezo.yilingdoctor.business.common.MyRequestCallBack.onSuccess(entity, MfgSearchDeatilActivity.this, dialog)) {
                    MfgSearchDetailEntity.Data data = entity.getData();
                    // The dialog is dismissed before the null check, so it closes on both the
                    // missing-data path and the normal path.
                    dialog.dismiss();
                    if (data == null) {
                        // With no data there is nothing to show, so a toast is shown and the
                        // screen is closed instead of showing empty fields.
                        CustomToast.makeText(MfgSearchDeatilActivity.this, "数据堵塞,请重试", 3500).show();
                        finish();
                        return;
                    }
                    setData(data);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, MfgSearchDeatilActivity.this, dialog);
            }
        });
    }

    //填充搜索详情页面
    private void setData(MfgSearchDetailEntity.Data data) {
        String zhibingguangchengStr = "<font color=\"#9a9a9a\">" + "【出处】" + "</font>" + "    " + "<font color=\"#916626\">" + data.getProvenance() + "</font>";
        String zumingguangchengStr = "<font color=\"#9a9a9a\">" + "【组成】" + "</font>" + "    " + "<font color=\"#000000\">" + data.getCrudeDrugs() + "</font>";
        String cipinguangchengStr = "<font color=\"#9a9a9a\">" + "【功效】" + "</font>" + "    " + "<font color=\"#000000\">" + data.getEffect() + "</font>";
        String zhuzhiguangchengStr = "<font color=\"#9a9a9a\">" + "【主治】" + "</font>" + "    " + "<font color=\"#000000\">" + data.getMainCure() + "</font>";
        String yongfaguangchengStr = "<font color=\"#9a9a9a\">" + "【用法】" + "</font>" + "    " + "<font color=\"#000000\">" + data.getUsageDesc() + "</font>";
        String yuanwenguangchengStr = "<font color=\"#9a9a9a\">" + "【原文】" + "</font>" + "    " + "<font color=\"#000000\">" + data.getOriginal() + "</font>";
        String gejiaguangchengStr = "<font color=\"#9a9a9a\">" + "【各家论述】" + "</font>" + "    " + "<font color=\"#000000\">" + data.getTypicalCase() + "</font>";
        // The recipe name is the only field set without HTML parsing.
        title.setText(data.getRecipeName());
        chuchu.setText(Html.fromHtml(zhibingguangchengStr));
        zucheng.setText(Html.fromHtml(zumingguangchengStr));
        gongxiao.setText(Html.fromHtml(cipinguangchengStr));
        zhuzhi.setText(Html.fromHtml(zhuzhiguangchengStr));
        yongfa.setText(Html.fromHtml(yongfaguangchengStr));
        yuanwen.setText(Html.fromHtml(yuanwenguangchengStr));
        gejialunshu.setText(Html.fromHtml(gejiaguangchengStr));
    }
}
