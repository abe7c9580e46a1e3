/*
 * Loads one recipe's details by the id passed in the intent and fills eleven text views with them.
 * onCreate binds all the views first and then calls getData. getData shows a progress dialog and
 * requests getRecipeDetail. On a usable response it dismisses the dialog and hands the data to
 * setData. If the data object is missing, it shows a toast and closes the screen.
 */
package com.bratezo.patient.business.square.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.square.entity.MfgSearchDetailEntity;
import com.bratezo.patient.business.square.request.MfgRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

/**
 * 名方格搜索详情
 */
public class MfgSearchDeatilActivity extends BaseActivity {

    public static final String TAG = "MfgSearchDeatilActivity";

    private TextView title,zucheng,gongxiao,zhuzhi,yongfa,jinji,yuanwen,gejialunshu,chuchu,jixing,cizhi;

    private String mId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_mfg_search_deatil);

        title = (TextView) findViewById(R.id.search_detail_title);

        // The id arrives under this class's TAG key, set by MfgSearchActivity's recipe click.
        mId = getIntent().getStringExtra(TAG);

        setTitle("名方详情");
        zucheng = (TextView) findViewById(R.id.search_detail_zucheng);
        gongxiao = (TextView) findViewById(R.id.search_detail_gongxiao);
        zhuzhi = (TextView) findViewById(R.id.search_detail_zhuzhi);
        yongfa = (TextView) findViewById(R.id.search_detail_yongfa);
        jinji = (TextView) findViewById(R.id.search_detail_jinji);
        yuanwen = (TextView) findViewById(R.id.search_detail_yuanwen);
        gejialunshu = (TextView) findViewById(R.id.search_detail_gejialunshu);
        chuchu = (TextView) findViewById(R.id.search_detail_chuchu);
        jixing = (TextView) findViewById(R.id.search_detail_jixing);
        cizhi = (TextView) findViewById(R.id.search_detail_cizhi);
        // Called last because the response writes into the views bound above.
        getData();
    }

    private void getData(){
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        MfgRequest.getRecipeDetail(mId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final MfgSearchDetailEntity entity = MyRequestCallBack.parseJSON(responseInfo, MfgSearchDetailEntity.class);
                // The dialog is passed to the helper, and it is dismissed here only on the path
                // where the helper returns true.
                if (MyRequestCallBack.onSuccess(entity , MfgSearchDeatilActivity.this , dialog)){
                    final MfgSearchDetailEntity.Data data =entity.getData();
                    dialog.dismiss();
                    if (data == null){
                        // The toast shows for 3500 ms, and the screen closes because there is
                        // nothing to display.
                        CustomToast.makeText(MfgSearchDeatilActivity.this,"数据堵塞,请重试",3500L).show();
                        MfgSearchDeatilActivity.this.finish();
                        return;
                    }
                    setData(data);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The same dialog goes to the shared failure helper together with the error and
                // message.
                MyRequestCallBack.onFailure(error, msg, MfgSearchDeatilActivity.this, dialog);
            }
        });
    }

    /**
     * Copies each field of the response into its view, one to one; the text views are named after
     * the Chinese headings they fill.
     */
    private void setData(MfgSearchDetailEntity.Data data){
        title.setText(data.getRecipeName());
        chuchu.setText(data.getProvenance());
        zucheng.setText(data.getCrudeDrugs());
        gongxiao.setText(data.getEffect());
        zhuzhi.setText(data.getMainCure());
        yongfa.setText(data.getUsageDesc());
        jinji.setText(data.getTaboo());
        yuanwen.setText(data.getOriginal());
        gejialunshu.setText(data.getTypicalCase());
        jixing.setText(data.getDosageForm());
        cizhi.setText(data.getSecondaryCure());
    }
}
