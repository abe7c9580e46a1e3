package com.bratezo.patient.business.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.anychat.util.AnyChatManager;
import com.bratezo.patient.business.ertongyimiao.activity.YiMiaoListAct;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.business.keshi.KeShiRequest;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleMainFragment;
import com.bratezo.patient.business.suifangdanlist.activity.SuiFangDanListActivity;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.push.Message;
import com.bratezo.patient.push.PushIntentService;
import com.bratezo.patient.push.PushService;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.base.security.FingerPrint;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.business.update.UpdateManager;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.Indicator;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.IndicatorViewPager;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.viewpager.SViewPager;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
	public static final String TAG = "MainActivity";
	private AnyChatCoreSDK anyChatCoreSDK;
    private IndicatorViewPager indicatorViewPager;
    private MyAdapter myAdapter;
    private Indicator indicator;

    @Override
	protected int setContentView() {
		return R.layout.act_main;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (isLogined()) {
			if (intent.getBooleanExtra("isFromNotification", false)) {
				Message message = intent.getParcelableExtra("message");
				if ("4".equals(message.getMessageCategory())) {
					WebActivity.startActivity(this,
							message.getTitle(), message.getDataId() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
				} else if ("5".equals(message.getMessageCategory())) {
					startActivity(new Intent(MainActivity.this, YiMiaoListAct.class));
				} else if ("6".equals(message.getMessageCategory())) {
					startActivity(new Intent(MainActivity.this, SuiFangDanListActivity.class));
				}
			}
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void initView() {
		// 检查强制更新
		UpdateManager.forceUpdate(this,
				ApiConstant.URL_GET_VERSION, "0",
				"1", BaseRequest.USER_AGENT);
		// 初始化即时通信SDK
		anyChatCoreSDK = AnyChatCoreSDK.getInstance(this);
		anyChatCoreSDK.InitSDK(Build.VERSION.SDK_INT, 0);

		// 初始化IM登录
		if (UserManager.getInstance().isLogined()) {
			String userId = UserManager.getInstance().getUserBean().getId().toLowerCase();
			String password = UserManager.getInstance().getPassword();
			IMController
					.getInstance()
					.login(
							MainActivity.this,
							userId,
							FingerPrint
									.encode(FingerPrint.Algorithm.SHA_256,
											password));
			// 初始化语音视频聊天系统
			anyChatLogin(this, userId, password);
			// 初始化个推推送服务
			PushManager.getInstance().initialize(
					this.getApplicationContext(), PushService.class);
			// 注册个推接收推送服务
			PushManager.getInstance().registerPushIntentService(
					this.getApplicationContext(), PushIntentService.class);
		}

		SViewPager mViewPager = (SViewPager) findViewById(R.id.activity_index_viewPager);
		mViewPager.setCanScroll(false);
		mViewPager.setOffscreenPageLimit(4);

		indicator = (Indicator) findViewById(R.id.activity_index_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
		indicatorViewPager.setAdapter(myAdapter = new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				switch (currentItem) {
					case 0:
						MobclickAgent.onEvent(MainActivity.this, "mainTabClickParms", "首页");
						break;
					case 1:
						MobclickAgent.onEvent(MainActivity.this, "mainTabClickParms", "找医生");
						break;
					case 2:
						MobclickAgent.onEvent(MainActivity.this, "mainTabClickParms", "健康圈");
						break;
					case 3:
						MobclickAgent.onEvent(MainActivity.this, "mainTabClickParms", "我的");
						break;
				}
			}
		});
	}

	private void anyChatLogin(final Activity activity, final String userName, final String password) {
		AnyChatManager.getInstance().login(activity, userName + "@exampleapp", password,
				new AnyChatManager.Callback() {
					@Override
					public void onSuccess() {
						DebugLog.d(TAG, "onSuccess()");
					}

					@Override
					public void onFail() {
						DebugLog.d(TAG, "onFail()");
						// Tried again after a pause, as IMController does for the IM login.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									anyChatLogin(activity, userName, password);
								}
							}
						}, 5000);
					}
				});
	}

	@Override
	protected void initData() {
		
	}

    /* (non-Javadoc)
     * @see com.bratezo.patient.framwork.activity.BaseActivity#setEventBusListener(com.bratezo.patient.framwork.eventbus.EventAction)
     */
    @Override
    protected void setEventBusListener(EventAction event) {
        if (null == event || event.type == null) {
            return;
        }
        // 获取cid
        if (event.type == EventType.CLIENTID) {
            setCid((String) event.data1);
        }
    }

    public void setCid(String cid) {
        KeShiRequest.postClientId(cid,
                new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> info) {
                        ResponseEntity<?> entity = MyRequestCallBack.parseJSON(info, ResponseEntity.class);
                        MyRequestCallBack.onSuccess(entity, MainActivity.this);
                    }

                    public void onFailure(HttpException exception, String info) {
                        MyRequestCallBack.onFailure(exception, info, MainActivity.this);
                    }
                });
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] tabNames = {"首页", "找医生", "健康圈", "我的"};
        private int[] tabIcons = {R.drawable.slt_main_home, R.drawable.slt_main_zys, R.drawable.slt_main_jkq, R.drawable.slt_main_my};
        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView tvTab;
            if (convertView == null) {
                tvTab = (TextView) inflater.inflate(R.layout.activity_index_tab, container, false);
            } else {
                tvTab = (TextView) convertView;
            }
            tvTab.setText(tabNames[position]);
            tvTab.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
            return tvTab;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new ZysFragment();
                case 2:
                    return new HealthyCircleMainFragment();
                case 3:
                    return new MyFragment();
            }
            return new HomeFragment();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            // 不直接退出app，将当前app放在后台运行
            Intent intent = null;
            PackageManager pm = getPackageManager();
            ResolveInfo resolveInfo = pm.resolveActivity(new Intent(
                            Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                    0);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(activityInfo.packageName,
                    activityInfo.name));
            startActivitySafely(intent);
        }
    }

    private void startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        } catch (SecurityException e) {

        }
    }
}
