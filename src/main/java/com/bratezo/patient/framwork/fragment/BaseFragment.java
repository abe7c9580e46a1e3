/*
 * Base fragment that wires the lifecycle, event-bus delivery and a login gate for subclasses.
 * onCreate registers the fragment on the shared bus and calls initData. onCreateView inflates the
 * layout id from setContentView and then calls initView, and onDestroy unregisters. Bus events
 * arrive on the main thread through onEventMainThread, which drops null or untyped events and
 * passes the rest to setEventBusListener. isLogined checks the user state and, when the user is
 * logged out, offers a dialog that opens the login screen.
 */
package com.bratezo.patient.framwork.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.AlertDialog;

import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

/**
 * @des Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mContentView;
    protected Handler mHandler;

    public BaseFragment(){
        // The handler is bound to the main looper, so work posted to it from any thread runs on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onAttach(Context context){
        super.onAttach(context);

        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        EventBusManager.getInstance().register(this);

        initData();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // The layout is inflated with no parent, so its root's layout parameters are not resolved
        // against the container.
        mContentView = inflater.inflate(setContentView(), null);

        // initView runs after mContentView is assigned, so findViewById calls made by subclasses
        // inside it can find their views.
        initView();

        return mContentView;
    }

    protected abstract int setContentView();

    protected abstract void initData();

    protected abstract void initView();

    protected final View findViewById(int id){
        // Negative ids short-circuit to null without a lookup.
        if(id < 0){
            return null;
        }
        return mContentView.findViewById(id);
    }

    /**
     * 不同的EventBus设置使用一个方法
     */
    public void onEventMainThread(EventAction event){
        if(event == null || event.type == null){
            return;
        }

        setEventBusListener(event);
    }

    protected abstract void setEventBusListener(EventAction event);

    protected void showToast(String msg) {
        // No toast is shown while the host activity is finishing or when StringUtils.isNull
        // reports the message empty.
        if (getActivity().isFinishing()) {
            return;
        }

        if (StringUtils.isNull(msg)) {
            return ;
        }
        CustomToast.makeText(getActivity(), msg, 3500L).show();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        // This matches the register call in onCreate, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBusManager.getInstance().unregister(this);

        super.onDestroy();
    }


    /**
     * fragment中判断是否需要去登录
     */
    protected boolean isLogined() {

        boolean isLogin = UserManager.getInstance().isLogined();

        if(!isLogin){
            showGoLoginDialog();
        }

        return isLogin;
    }

    private void showGoLoginDialog(){

        final AlertDialog alertDialog = new AlertDialog(mContext)
                .setTitle("该功能需要登录")
                .setMsg("是否去登录？");

        final View.OnClickListener doListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        };

        alertDialog .setPositiveButton("确定", doListener)
                .setNegativeButton("", null)
                .show();
    }

}
