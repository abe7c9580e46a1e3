/*
 * Lets the user tick any number of acupoints for the meridian whose id arrives in the "id" extra,
 * then returns the ticked names joined into one comma-separated string. onCreate reads the id and
 * the earlier selection from the launching Intent or the saved state. initLv then binds an empty
 * list to the grid and calls getData, which fills the list from YiAnGuanRequest.getAcupoint and
 * pre-ticks earlier names. Taps in onItemClick toggle single entries. The save button reads every
 * ticked entry into the "content" result extra.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.adapter.GuaoLiaoAddxueweiAdapter;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoXueWeiEntity;

import java.util.ArrayList;
import java.util.List;

public class YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private GridView mListView;
    /**
     * Shared by the adapter, the tap handler and the save button. Each entry carries its own
     * checked flag, so this list is the whole selection state. It stays empty until the acupoint
     * request succeeds.
     */
    private List<GuanLiaoXueWeiEntity.Data.MeridianBean> mList;
    private GuaoLiaoAddxueweiAdapter mAdapter;
    /**
     * Meridian id sent to getAcupoint. It is restored on recreation so the same acupoints are
     * fetched again.
     */
    private String mId;
    /**
     * Comma-separated names chosen earlier. They are used only once, after loading, to pre-tick
     * matching entries.
     */
    private String mSelect;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ticks made on this screen are not saved, only the two launch values. After recreation
        // the list is reloaded and ticked again from the original selection.
        outState.putString("id",mId);
        outState.putString("str",mSelect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh launch, so the values come from the Intent extras rather
        // than the saved keys.
        if(savedInstanceState==null){
            mId =getIntent().getStringExtra("id");
            mSelect =getIntent().getStringExtra("str");
        }else{
            mId =savedInstanceState.getString("id");
            mSelect =savedInstanceState.getString("str");
        }
        setTitle("添加经络");
        addContentView(R.layout.activity_gridview);
        getContentView().setRightViewStrategy(new ImageBtn( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For ticked entries A then B this builds "A,B,", in list order with a trailing
                // comma. With nothing ticked it stays empty, and the check below blocks saving.
                String result="";
                for(int i=0;i<mList.size();i++){
                    if(mList.get(i).isChecked()){
                        result +=mList.get(i).getAcupointName()+",";
                    }
                }
                if(TextUtils.isEmpty(result)){
                    CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity.this,"请先选择穴位",1000).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("content",result);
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
        // Runs after addContentView because initLv looks the grid up in that layout.
        initLv();

    }

    private void initLv() {
        mListView = (GridView) findViewById(R.id.grid_xuewei);
        mList = new ArrayList<>();
        mAdapter = new GuaoLiaoAddxueweiAdapter(mList,this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        getData();
    }


    /**
     * Fetches the acupoints for mId behind a progress dialog. On success it appends them to mList,
     * ticks names found in mSelect and refreshes the grid.
     */
    private void getData() {
        final  ProgressDialog dialog= ProgressDialog.getProgressDialog(this);
        YiAnGuanRequest.getAcupoint(mId,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson =new Gson();
                GuanLiaoXueWeiEntity res =gson.fromJson(responseInfo.result,GuanLiaoXueWeiEntity.class);
                // The list is filled only if MyRequestCallBack.onSuccess accepts the parsed
                // response and the dialog is handed to it. Otherwise mList stays empty.
                if(MyRequestCallBack.onSuccess(res, YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity.this,dialog)){
                    dialog.dismiss();
                    GuanLiaoXueWeiEntity.Data data =res.getData();
                    if(data==null){
                        CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity.this,"没有可选穴位",3500).show(Gravity.CENTER,0,0);
                        return;
                    }
                    // A missing or empty array shows the same "no acupoints" toast as missing data
                    // and leaves the grid empty.
                    if(data.getArr()==null||data.getArr().isEmpty()){
                        CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity.this,"没有可选穴位",3500).show(Gravity.CENTER,0,0);
                        return;
                    }
                    // Appends rather than replaces. getData is called once, from initLv.
                    mList.addAll(data.getArr());
                    if(!TextUtils.isEmpty(mSelect)){
                        // For mSelect "A,B," split drops the trailing empty piece, giving
                        // ["A","B"]. Each name is compared with every entry, so all entries
                        // sharing that name get ticked.
                        String [] select = mSelect.split(",");
                        for(int i=0;i<select.length;i++){
                            for(int j=0;j<mList.size();j++){
                                if(mList.get(j).getAcupointName().equals(select[i])){
                                    mList.get(j).setChecked(true);
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e,s, YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity.this,dialog);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions beyond the loaded list, for example taps while the list is still
        // empty.
        if(mList==null||mList.size()<=position){
            return;
        }
        // Toggles just the tapped entry, so several acupoints can stay ticked at once.
        if(mList.get(position).isChecked()){
            mList.get(position).setChecked(false);
        }else{
            mList.get(position).setChecked(true);
        }
        mAdapter.notifyDataSetChanged();
    }
}
