/*
 * Shows a lazily created screen where the user picks a symptom and/or an illness through
 * BingZhengSearchActivity and then opens MfgSearchActivity with their ids. It also shows a grid of
 * effect categories fetched from the server; tapping one opens YaoJiActivity for that category.
 * The chosen ids live in symptomId and illnessId: onActivityResult sets them, the two delete
 * buttons clear them, and the query button reads them. The grid's rows come from namelist, which
 * is filled once when the view is created.
 */
package com.bratezo.yilingdoctor.square.activity;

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
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.LazyFragment;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.square.adapter.MfgAdapter;
import com.bratezo.yilingdoctor.square.entity.MfgGongXiaoEntity;
import com.bratezo.yilingdoctor.square.request.MfgRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to MfgAdapter as its selection callback, so grid taps arrive in onSelect with the tapped
 * position.
 */
public class MingFangGeFragment extends LazyFragment implements View.OnClickListener, MfgAdapter.MfgGongxiaoSelect {
    public final static String TAG = "MingFangGeFragment";
    /**
     * Request codes for startActivityForResult; onActivityResult also compares the returned result
     * code against these same values.
     */
    public static final int BINGZHENG = 101;
    public static final int JIBING = 102;

    private TextView edBingZheng, edJiBing, jibing_delete, zhengxing_delete;
    private GridView gridView;
    private Button btChaxun;
    private MfgAdapter adapter;
    private MfgAdapter.MfgGongxiaoSelect select;
    /**
     * Ids of the currently picked symptom and illness; null until something is picked and again
     * after its delete button is pressed.
     */
    private String symptomId, illnessId, bzType;

    /**
     * The same list object is given to the adapter, and getData and onSelect change it in place
     * and then call notifyDataSetChanged.
     */
    private List<MfgGongXiaoEntity.Data.ArrBean> namelist = new ArrayList<MfgGongXiaoEntity.Data.ArrBean>();


    public interface onActivity {
        public void onactivity(int resultcode, int requestcode, Intent data);
    }

    private onActivity activitys;


    @Override
    protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
        baseView.addContentView(R.layout.activity_ming_fang_ge);
        baseView.setLeftViewStrategy(null);
        setTitle("名方阁");
        // initView also starts the category request, so the grid loads when the lazy view is first
        // built.
        initView(baseView);
        super.onCreateViewLazy(baseView, savedInstanceState);
    }

    private void initView(BaseView baseView) {
        edBingZheng = (TextView) baseView.findViewById(R.id.mfg_bingzheng);
        edJiBing = (TextView) baseView.findViewById(R.id.mfg_jibing);
        jibing_delete = (TextView) baseView.findViewById(R.id.jibing_delete);
        zhengxing_delete = (TextView) baseView.findViewById(R.id.zhengxing_delete);
        btChaxun = (Button) baseView.findViewById(R.id.mfg_chaxun);
        edBingZheng.setOnClickListener(this);
        edJiBing.setOnClickListener(this);
        btChaxun.setOnClickListener(this);
        zhengxing_delete.setOnClickListener(this);
        jibing_delete.setOnClickListener(this);

        gridView = (GridView) baseView.findViewById(R.id.mfg_gongxiao_chaxun);


        adapter = new MfgAdapter(getActivity(), this, namelist);
        gridView.setAdapter(adapter);

        activitys = new onActivity() {

            @Override
            public void onactivity(int resultcode, int requestcode, Intent data) {
                switch (requestcode) {
                    case BINGZHENG:
                        // Extras are keyed with this fragment's TAG as a prefix, e.g.
                        // "MingFangGeFragmentzheng_id".
                        symptomId = data.getStringExtra(TAG + "zheng_id");
                        edBingZheng.setText(data.getStringExtra(TAG + "zheng_symptomname"));
                        break;
                    case JIBING:
                        illnessId = data.getStringExtra(TAG + "ji_id");
                        edJiBing.setText(data.getStringExtra(TAG + "ji_name"));
                        break;
                }

            }
        };
        getData();
    }

    private void getData() {
        // The dialog is handed to the MyRequestCallBack helpers on both paths; on success it is
        // also dismissed here.
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(getActivity());
        MfgRequest.getRecipeeffect(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MfgGongXiaoEntity entity = MyRequestCallBack.parseJSON(responseInfo, MfgGongXiaoEntity.class);
                boolean success = MyRequestCallBack.onSuccess(entity, getActivity(), progressDialog);
                progressDialog.dismiss();
                // The grid is only replaced when the helper reports success and data is present;
                // otherwise it keeps its previous rows, which are empty on first load.
                if (success && entity.getData() != null) {
                    namelist.clear();
                    namelist.addAll(entity.getData().getArr());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, getActivity(), progressDialog);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mfg_bingzheng:
                Intent intent = new Intent(getActivity(), BingZhengSearchActivity.class);
                // "2" is sent with BINGZHENG and "1" with JIBING, so the same search activity
                // serves both pickers.
                intent.putExtra(BingZhengSearchActivity.TAG, "2");
                startActivityForResult(intent, BINGZHENG);
                break;
            case R.id.mfg_jibing:

                Intent intent1 = new Intent(getActivity(), BingZhengSearchActivity.class);
                intent1.putExtra(BingZhengSearchActivity.TAG, "1");
                startActivityForResult(intent1, JIBING);
                break;
            case R.id.mfg_chaxun:
                String bingzheng = edBingZheng.getText().toString();
                String jibing = edJiBing.getText().toString();
                // The check uses the visible text, not the ids: picking only a symptom passes it,
                // and illnessId is then sent as null.
                if (TextUtils.isEmpty(bingzheng) && TextUtils.isEmpty(jibing)) {
                    CustomToast.makeText(getActivity(), "请输入病症类型或疾病类型", 3500).show();
                    return;
                }


                Intent intent3 = new Intent(getActivity(), MfgSearchActivity.class);
                intent3.putExtra(MfgSearchActivity.TAG + "symptomId", symptomId);
                intent3.putExtra(MfgSearchActivity.TAG + "illnessId", illnessId);
                startActivity(intent3);

                break;
            case R.id.zhengxing_delete:
                // Text and id are cleared together so a cleared field is never sent with the next
                // query.
                edBingZheng.setText("");
                symptomId = null;
                break;
            case R.id.jibing_delete:
                edJiBing.setText("");
                illnessId = null;
                break;
        }
    }


    @Override
    public void onSelect(int position) {
        // Single selection: every flag is reset before the tapped one is set, so at most one
        // category is marked.
        for (int i = 0; i < namelist.size(); i++) {
            namelist.get(i).setSelect(false);
        }
        namelist.get(position).setSelect(true);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent(getActivity(), YaoJiActivity.class);
        // The category name becomes YaoJiActivity's effectType extra, which that screen uses as
        // both title and filter.
        intent.putExtra(YaoJiActivity.TAG + "effectType", namelist.get(position).getCategoryName());
        startActivity(intent);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the result code, so the search activity must finish with result
        // code BINGZHENG or JIBING and put the prefixed extras; RESULT_OK (-1) or RESULT_CANCELED
        // (0) match neither case and leave the fields unchanged.
        switch (resultCode) {
            case BINGZHENG:

                symptomId = data.getStringExtra(TAG + "zheng_id");
                edBingZheng.setText(data.getStringExtra(TAG + "zheng_symptomname"));

                break;
            case JIBING:

                illnessId = data.getStringExtra(TAG + "ji_id");

                edJiBing.setText(data.getStringExtra(TAG + "ji_name"));

                break;
        }
    }
}
