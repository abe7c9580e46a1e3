/*
 * Offers a single-choice list of options fetched from the server, with the kind of option chosen
 * by the "type" extra ("0" to "4", each with its own title). It returns the chosen
 * ChangeMessageBean in the "content" extra. onCreate restores the type and the previously chosen
 * name, and initLv starts getData. getData fills the list and pre-checks the entry whose name
 * matches. Taps in onItemClick keep exactly one entry checked and record it in mSelectbean, which
 * the save button requires.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.adapter.ChangeMessageAdapter;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.utils.entity.ChangeMessageBean;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoShouFaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 选择手法
 */

public class YiAnGuanAdd_GuanLiao_shoufaActivity extends BaseActivity implements AdapterView.OnItemClickListener{


    private ListView mListView;
    /**
     * Backing list for the adapter. The checked flag on each bean is what the rows show.
     */
    private List<ChangeMessageBean> mList;
    private ChangeMessageAdapter mAdapter;
    private String mType="0";//0 手法  1 艾法
    private String mSelect;//选中的值
    /**
     * This is set by a tap or by an item pre-checked from mSelect. It is not kept across
     * recreation.
     */
    private ChangeMessageBean mSelectbean;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mSelect keeps the name given at launch, not later taps. After recreation getData
        // therefore re-checks the launch choice.
        outState.putString(KEY_TYPE,mType);
        outState.putString(KEY_NAME,mSelect);
    }

    /**
     * Public so callers can use the same keys when putting the extras. The same names are reused
     * for the saved-state bundle.
     */
    public static String KEY_TYPE="type";
    public static String KEY_NAME="name";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null){
            mType =getIntent().getStringExtra(KEY_TYPE);
            mSelect =getIntent().getStringExtra(KEY_NAME);
        }else{
            mType =savedInstanceState.getString(KEY_TYPE);
            mSelect =savedInstanceState.getString(KEY_NAME);
        }
        // Any other value, including a missing extra, leaves the title unset. The value is still
        // passed unchanged to getTechnique.
        if("0".equals(mType)){
            setTitle("手法");
        }else if("1".equals(mType)){
            setTitle("艾法");
        }else if("2".equals(mType)){
            setTitle("时间");
        }else if("3".equals(mType)){
            setTitle("罐的型号");
        }else if("4".equals(mType)){
            setTitle("板的型号");
        }
        addContentView(R.layout.activity_change_message);
        // Starts the request before the save button is installed. The button only reads
        // mSelectbean, which stays null until a load match or a tap.
        initLv();
        getContentView().setRightViewStrategy(new ImageBtn( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectbean==null){
                    CustomToast.makeText(YiAnGuanAdd_GuanLiao_shoufaActivity.this,"请先选择一项",1000).show();
                    return;
                }
                Intent intent = new Intent();
                // The bean itself travels in the result, so ChangeMessageBean must be a type that
                // Intent.putExtra accepts, such as Serializable or Parcelable.
                intent.putExtra("content",mSelectbean);
                setResult(RESULT_OK,intent);
                finish();
            }
        }){
            @Override
            public ImageButton getView(RelativeLayout parent) {
                ImageButton btn =super.getView(parent);
                    btn.setImageResource(R.drawable.bg_null_save);
                return btn;
            }
        });
    }

    private void initLv() {
        mListView = (ListView) findViewById(R.id.list_activity_list_view);
        mList = new ArrayList<>();
        mAdapter = new ChangeMessageAdapter(mList,this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        getData();
    }


    /**
     * Fetches the options for mType behind a progress dialog, appends them to mList and checks the
     * entry named mSelect.
     */
    private void getData() {
        final  ProgressDialog dialog= ProgressDialog.getProgressDialog(this);
        // The type value chooses which option set the server returns, so one screen serves all the
        // kinds listed in onCreate.
        YiAnGuanRequest.getTechnique(mType,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson =new Gson();
                GuanLiaoShouFaEntity shoufa =gson.fromJson(responseInfo.result,GuanLiaoShouFaEntity.class);
                // If MyRequestCallBack.onSuccess rejects the response, the list stays empty and
                // mSelectbean stays null, so save is refused.
                if(MyRequestCallBack.onSuccess(shoufa, YiAnGuanAdd_GuanLiao_shoufaActivity.this,dialog)){
                    dialog.dismiss();
                    GuanLiaoShouFaEntity.Data data =shoufa.getData();
                    if(data==null){
                        CustomToast.makeText(YiAnGuanAdd_GuanLiao_shoufaActivity.this,"获取手法失败",3500).show(Gravity.CENTER,0,0);
                        return;
                    }
                    mList.addAll(data.getArr());
                    // Every entry whose name equals mSelect is checked. If several match,
                    // mSelectbean ends up pointing at the last one.
                    for(int i=0;i<mList.size();i++){
                        if(mList.get(i).getName().equals(mSelect)){
                            mList.get(i).setIsChecked(true);
                            mSelectbean = mList.get(i);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e,s, YiAnGuanAdd_GuanLiao_shoufaActivity.this,dialog);
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mList==null||mList.size()<=position){
            return;
        }
        // Clearing every flag before checking the tapped row keeps exactly one entry checked.
        for(int i=0;i<mList.size();i++){
            mList.get(i).setIsChecked(false);
        }
        mList.get(position).setIsChecked(true);
        mAdapter.notifyDataSetChanged();
        // This bean is what the save button returns.
        mSelectbean = mList.get(position);

    }
}
