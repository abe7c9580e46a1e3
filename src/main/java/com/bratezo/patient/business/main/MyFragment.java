package com.bratezo.patient.business.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.evaluatelist.EvaluateListActivity;
import com.bratezo.patient.business.keshi.KeShiRequest;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.myinformation.MyInformationActivity;
import com.bratezo.patient.business.myinformation.ResourceBuyActivity;
import com.bratezo.patient.business.myinformation.TongZhiJingXuanActivity;
import com.bratezo.patient.business.myjiangkangquan.MyJiankangActivity;
import com.bratezo.patient.business.myserver.MyServerActivity;
import com.bratezo.patient.business.resourcebuy.activity.MyCardActivity;
import com.bratezo.patient.business.setting.SettingActivity;
import com.bratezo.patient.business.suifangdanlist.activity.SuiFangDanListActivity;
import com.bratezo.patient.business.zhusu.ZhusuActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.fragment.BaseFragment;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.MessageisReadUtil;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

public class MyFragment extends BaseFragment implements View.OnClickListener{
    private ImageView imageRead;
    private ImageView sfRead;
    private boolean isHint = false;
    private TextView mTvName;
    private TextView mTvBingLi;
	private TextView mTvSetting;
	private TextView mTvShare;
	private ImageView mIvIcon;
	private ImageView mIvEvaluateDoctor;
	private ImageView mIvMyServer;
	private ImageView mIvMySuifang;
	private TextView my_jiankang;
	private TextView my_res;
    private TextView my_message;
    @Override
	protected int setContentView() {
		return R.layout.fragment_my;
	}

    @Override
    protected void initView() {
        mIvIcon = (ImageView) findViewById(R.id.my_icon);
        mTvName = (TextView) findViewById(R.id.my_userName);
        mIvEvaluateDoctor = (ImageView) findViewById(R.id.my_evaluateDoctor);
        mIvMyServer = (ImageView) findViewById(R.id.my_myServer);
        mIvMySuifang = (ImageView) findViewById(R.id.my_mySuifang);
        mTvSetting = (TextView) findViewById(R.id.my_setting);
        mTvShare = (TextView) findViewById(R.id.my_share);
        mTvBingLi = (TextView) findViewById(R.id.my_bingli);

		my_res = (TextView) findViewById(R.id.my_res);
        my_message = (TextView) findViewById(R.id.my_message);
		my_jiankang = (TextView) findViewById(R.id.my_jiankang);

        imageRead = (ImageView) findViewById(R.id.contact_history_list_read);
        sfRead = (ImageView) findViewById(R.id.suifang_read);
        imageRead.setVisibility(View.GONE);
        sfRead.setVisibility(View.GONE);

        mTvShare.setVisibility(View.GONE);
        my_message.setOnClickListener(this);
		my_jiankang.setOnClickListener(this);
		my_res.setOnClickListener(this);

        mIvIcon.setOnClickListener(this);
        mTvBingLi.setOnClickListener(this);
        mIvEvaluateDoctor.setOnClickListener(this);
        mIvMyServer.setOnClickListener(this);
        mIvMySuifang.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mTvShare.setOnClickListener(this);

		findViewById(R.id.my_card).setOnClickListener(this);
    }
    
    @Override
    protected void initData() {
        
    }
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        updateView();
        if(getUserVisibleHint()){
            if (null != sfRead) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getRead();
                    }
                }).start();
            }
            if (null != imageRead){
                isHint = true;
                if(!MessageisReadUtil.getRead()){
                    imageRead.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onResume();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()){
            if (null != sfRead) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getRead();
                    }
                }).start();
            }
            if (null != imageRead){
                isHint = true;
                if(!MessageisReadUtil.getRead()){
                    imageRead.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * 更新view显示
     */
    private void updateView(){
        String photo = UserManager.getInstance().getUserBean().getPhoto();
        if(StringUtils.isNull(photo)){
            mIvIcon.setImageResource(R.drawable.circle_icon);
        }else{
            ImageLoadUtil.displayCircleImage(getActivity(), photo, mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        }
        String name = UserManager.getInstance().getUserBean().getName();
        mTvName.setOnClickListener(null);
        if(StringUtils.isNull(name)){
            name = "登录/注册";
            mTvName.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
        }
        mTvName.setText(name);
    }
    
    @Override
    protected void setEventBusListener(EventAction event) {
        if(event == null || event.type == null){
            return;
        }
        if(event.type == EventType.IM_ISREAD) {
            if (!isHint) return;
            if (!MessageisReadUtil.getRead()) {
                imageRead.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if(mIvIcon == v){//个人信息
            if(isLogined()){
				MobclickAgent.onEvent(getActivity(), "mine_editInfo_click");
                startActivity(new Intent(mContext, MyInformationActivity.class));
            }
        }else if(mIvEvaluateDoctor == v){//评价医生
			if(isLogined()){
				MobclickAgent.onEvent(getActivity(), "mine_pingjiaDoc_click");
			}
            startActivity(new Intent(mContext, EvaluateListActivity.class));
        }else if(mIvMyServer == v){//我的服务
            if(isLogined()){
				MobclickAgent.onEvent(getActivity(), "mine_wodefuwu_click");
                isHint = false;
                if (null != imageRead) imageRead.setVisibility(View.GONE);
                startActivity(new Intent(mContext, MyServerActivity.class));
            }
        }else if(mIvMySuifang == v){//我的随访
            if(isLogined()){
				MobclickAgent.onEvent(getActivity(), "mine_suifang_click");
                if(sfRead.getVisibility() == View.VISIBLE){
                	new Thread(new Runnable() {
						@Override
						public void run() {
							setRead();
						}
					}).start();
                }
        		handler.sendEmptyMessage(2);
                startActivity(new Intent(mContext, SuiFangDanListActivity.class));
            }
        }else if(mTvSetting == v){//设置
            if(isLogined()){
				MobclickAgent.onEvent(getActivity(), "mine_setting_click");
                startActivity(new Intent(mContext, SettingActivity.class));
            }
        }else if(mTvShare == v){//分享

        }else if (my_res == v){
            if(isLogined()){
				MobclickAgent.onEvent(getActivity(), "mine_ziyuangoumai_click");
				Intent intent = new Intent(mContext, ResourceBuyActivity.class);
				startActivity(intent);
            }
        }else if (my_message == v){
            if (isLogined()){
                Intent intent = new Intent(mContext, TongZhiJingXuanActivity.class);
                startActivity(intent);
            }
        }else if(mTvBingLi == v){//我的病历
			MobclickAgent.onEvent(getActivity(), "mine_wodebingli_cilck");
            Intent intent = new Intent(mContext, ZhusuActivity.class);
            intent.putExtra(ZhusuActivity.TAG, "我的病历");
            startActivity(intent);
        }else if(my_jiankang == v){
			MobclickAgent.onEvent(getActivity(), "mine_wodeJiangkangquan_click");
			Intent intent = new Intent(mContext, MyJiankangActivity.class);
			intent.putExtra(ZhusuActivity.TAG, "我的健康圈");
			startActivity(intent);
		}else if (R.id.my_card == v.getId()) {
			Intent intent = new Intent(getActivity(), MyCardActivity.class);
			intent.putExtra("isCenter", true);
			startActivity(intent);
		}
    }


    private Handler handler = new Handler(){
    	public void handleMessage(Message msg){
    		switch (msg.what) {
			case 1:
	        	sfRead.setVisibility(View.VISIBLE);
				break;
			case 2:
				sfRead.setVisibility(View.GONE);
				break;
			default:
				break;
			}
    	}
    };
    
    private void getRead(){
        KeShiRequest.getReadMsg("1", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
		    	 ReadMsgEntity entity = MyRequestCallBack.parseJSON(info, ReadMsgEntity.class);
		    	 boolean isSuc = MyRequestCallBack.onSuccess(entity, getActivity());
		    	 if(isSuc){
		    		 ReadMsgEntity.Data data = entity.getData();
		    		 if(data != null){
		    			 handler.sendEmptyMessage(data.isHavenew() ? 1:2);
		    		 }
		    	 }
			}

			@Override
			public void onFailure(HttpException exception, String info) {
		    	 MyRequestCallBack.onFailure(exception, info, getActivity());
			}
		});
    }
    
    public void setRead(){
        KeShiRequest.setReadMsg("1", new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                 ResponseEntity<?> entity = MyRequestCallBack.parseJSON(info, ResponseEntity.class);
                 MyRequestCallBack.onSuccess(entity, getActivity());
            }

            @Override
            public void onFailure(HttpException exception, String info) {
                 MyRequestCallBack.onFailure(exception, info, getActivity());
            }
        });
    }
    
}
