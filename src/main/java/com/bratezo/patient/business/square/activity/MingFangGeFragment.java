/*
 * Builds the 名方阁 screen lazily: a grid of effect categories loaded from the network, two pickers
 * for a symptom and an illness, and a query button. The pickers open BingZhengSearchActivity for a
 * result, and the returned id and name are stored in symptomId/illnessId and shown in the two text
 * views. The query button passes those ids to MfgSearchActivity. Tapping a grid item opens
 * YaoJiActivity with that category's name. The refresh button appears only after a failed or
 * rejected load and calls getData again.
 */
package com.bratezo.patient.business.square.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.square.adapter.MfgAdapter;
import com.bratezo.patient.business.square.entity.MfgGongXiaoEntity;
import com.bratezo.patient.business.square.request.MfgRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.LazyFragment;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to MfgAdapter as the MfgGongxiaoSelect listener, so a tap on a grid cell comes
 * back through onSelect with that cell's position.
 */
public class MingFangGeFragment extends LazyFragment implements View.OnClickListener, MfgAdapter.MfgGongxiaoSelect {
    private Button              btChaxun, btRef;
    public final static String  TAG = "MingFangGeFragment";
    private GridView            gridView;
    private TextView            edBingZheng, edJiBing;                          // 输入框
    /**
     * symptomId and illnessId stay null until a pick returns. The delete buttons set them to "",
     * and the query button sends whatever they hold.
     */
    private String              bzType, illnessId, symptomId;
    /**
     * Used as request codes in onClick and matched against resultCode in onActivityResult, so the
     * search screen must return these same values as its result code.
     */
    public static final int     BINGZHENG = 101;
    public static final int     JIBING = 102;
    /**
     * Shared by reference with the adapter; getData refills it in place (clear then addAll) so the
     * adapter keeps seeing the same list.
     */
    private List<MfgGongXiaoEntity.Data.ArrBean> namelist = new ArrayList<>();
    private MfgAdapter          adapter;
    private MfgAdapter.MfgGongxiaoSelect select;
    private TextView            jibing_delete, zhengxing_delete;

    public interface onActivity {                                               // Activity接口
        void onactivity(int requestCode, int resultCode, Intent data);
    };

    private onActivity activitys;

    @Override
    protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
        // The layout must be added before initView, because every findViewById there looks inside
        // it.
        baseView.addContentView(R.layout.activity_ming_fang_ge);

        setTitle("名方阁");
        initView(baseView);
        super.onCreateViewLazy(baseView, savedInstanceState);
    }

    private void initView(BaseView baseView) {
        edBingZheng = (TextView) baseView.findViewById(R.id.mfg_bingzheng);
        edJiBing = (TextView) baseView.findViewById(R.id.mfg_jibing);
        jibing_delete = (TextView) baseView.findViewById(R.id.jibing_delete);
        zhengxing_delete = (TextView) baseView.findViewById(R.id.zhengxing_delete);
        btChaxun = (Button) baseView.findViewById(R.id.mfg_chaxun);
        btRef = (Button) baseView.findViewById(R.id.mfg_gongxiao_ref);
        edBingZheng.setOnClickListener(this);
        edJiBing.setOnClickListener(this);
        btChaxun.setOnClickListener(this);
        btRef.setOnClickListener(this);
        zhengxing_delete.setOnClickListener(this);
        jibing_delete.setOnClickListener(this);

        gridView = (GridView) baseView.findViewById(R.id.mfg_gongxiao_chaxun);
        adapter = new MfgAdapter(getActivity(), this, namelist);                // 填充名方阁功效适配器
        gridView.setAdapter(adapter);

        // Holds the same resultCode-based handling as onActivityResult, reading extras whose keys
        // are TAG plus a suffix.
        activitys = new onActivity() {                                          // 名方阁搜索界面的Intent传值(匿名内部类)
            @Override
            public void onactivity(int requestCode, int resultCode, Intent data) {
                switch (resultCode) {
                    case MingFangGeFragment.BINGZHENG:
                        symptomId = data.getStringExtra(MingFangGeFragment.TAG + "zheng_id");
                        edBingZheng.setText(data.getStringExtra(MingFangGeFragment.TAG + "zheng_symptomname"));
                        break;
                    case MingFangGeFragment.JIBING:
                        illnessId = data.getStringExtra(MingFangGeFragment.TAG + "ji_id");
                        edJiBing.setText(data.getStringExtra(MingFangGeFragment.TAG + "ji_name"));
                }
            }
        };
        // Loads the effect categories once when the view is first built; later loads come only
        // from the refresh button.
        getData();
    }

    private void getData() {                                                    // 从网络获取数据
        // Created before the request so both callbacks can close it: dismissed directly on
        // success, handed to MyRequestCallBack.onFailure on failure.
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(getActivity());
        MfgRequest.getRecipeeffect(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                MfgGongXiaoEntity entity = MyRequestCallBack.parseJSON(responseInfo, MfgGongXiaoEntity.class);              // 使用MyRequestCallBack的静态方法,解析字符串
                // When isok is false the grid keeps its previous contents and the refresh button
                // is shown so the user can retry.
                boolean isok = MyRequestCallBack.onSuccess(entity, getActivity(), progressDialog);
                progressDialog.dismiss();
                if (isok) {
                    btRef.setVisibility(View.GONE);
                    // If data is null on success, the old list is left as it was.
                    if (entity.getData() != null) {
                        // Clearing first stops repeated refreshes from appending duplicate
                        // categories.
                        namelist.clear();
                        namelist.addAll(entity.getData().getArr());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    btRef.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                btRef.setVisibility(View.VISIBLE);
                MyRequestCallBack.onFailure(error, msg, getActivity(), progressDialog);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the text and the id are cleared, so the next query does not send an id for a
            // name no longer shown.
            case R.id.jibing_delete:
                edJiBing.setText("");
                illnessId = "";
                break;
            case R.id.mfg_bingzheng:                // 跳转病证界面
                Intent intent = new Intent(getActivity(), BingZhengSearchActivity.class);
                // The flag "2" goes with request code BINGZHENG, and "1" (the illness picker
                // below) goes with JIBING.
                intent.putExtra(BingZhengSearchActivity.TAG, "2");
                startActivityForResult(intent, MingFangGeFragment.BINGZHENG);
                break;
            case R.id.mfg_chaxun:                   // 开始搜索界面
                String bz = edBingZheng.getText().toString();
                String ji = edJiBing.getText().toString();
                // One filled field is enough. For example, with only an illness chosen, symptomId
                // is still sent, possibly null or "".
                if (TextUtils.isEmpty(bz) && TextUtils.isEmpty(ji)) {
                    CustomToast.makeText(getActivity(), "请输入病症类型或疾病类型", 3500L).show();
                } else {
                    Intent mfginten = new Intent(getActivity(), MfgSearchActivity.class);
                    mfginten.putExtra(MfgSearchActivity.TAG + "symptomId", symptomId);  //把病症的id传进去
                    mfginten.putExtra(MfgSearchActivity.TAG + "illnessId", illnessId);   //把疾病的id传进去
                    startActivity(mfginten);
                }
                break;
            case R.id.mfg_gongxiao_ref:             // 重新刷新网络
                getData();
                break;
            case R.id.mfg_jibing:                   // 跳转疾病选择界面
                Intent jiintent = new Intent(getActivity(), BingZhengSearchActivity.class);
                jiintent.putExtra(BingZhengSearchActivity.TAG, "1");
                startActivityForResult(jiintent, MingFangGeFragment.JIBING);
                break;
            case R.id.zhengxing_delete:
                edBingZheng.setText("");
                symptomId = "";
                break;
        }
    }

    @Override
    public void onSelect(int position) {                                        // 监听名方阁功效列表中的 每一项, 并跳转药集页面
        // Logs an analytics event labelled with the tapped category's name.
        MobclickAgent.onEvent(getActivity(), "mingfangge_gongxiao_index", namelist.get(position).getCategoryName());  // 友盟统计
        Intent mfginten = new Intent(getActivity(), YaoJiActivity.class);
        // YaoJiActivity reads this name as both its title and the effect filter for its list
        // request.
        mfginten.putExtra(YaoJiActivity.TAG + "effectType", namelist.get(position).getCategoryName());                    // 把名方阁功效的名字传去
        startActivity(mfginten);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {// Fragment里的onActivityResult方法
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode; any other result code, such as a cancelled
        // pick, changes nothing.
        switch (resultCode) {
            case MingFangGeFragment.BINGZHENG:
                symptomId = data.getStringExtra(MingFangGeFragment.TAG + "zheng_id");
                edBingZheng.setText(data.getStringExtra(MingFangGeFragment.TAG + "zheng_symptomname"));
                break;
            case MingFangGeFragment.JIBING:
                illnessId = data.getStringExtra(MingFangGeFragment.TAG + "ji_id");
                edJiBing.setText(data.getStringExtra(MingFangGeFragment.TAG + "ji_name"));
                break;
        }
    }
}
