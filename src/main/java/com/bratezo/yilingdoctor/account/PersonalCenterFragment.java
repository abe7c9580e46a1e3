/*
 * Shows the "my" tab: the doctor's avatar and name, a grid of rows that open account screens,
 * logout, and avatar replacement. The view is first filled from the user record saved on file. A
 * getUserInfo request then runs each time the fragment starts or resumes and overwrites that file
 * with the server's data. Every avatar update goes through the handler as a what=0 message
 * carrying the photo URL, whether it comes from the cache, the server or a fresh upload. Tapping
 * the avatar picks one image, uploads it, sends its remote path to the server, and stores and
 * shows the URL the server returns.
 */
package com.bratezo.yilingdoctor.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.setting.SettingActivity;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.account.entity.UserInfoResponseEntity;
import com.bratezo.yilingdoctor.account.entity.VerifyCodeResponse;
import com.bratezo.yilingdoctor.account.request.AccountRequest;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PullableScrollViewFragment;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableScrollView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.manager.UserInfoManager;
import com.bratezo.yilingdoctor.utils.FileUploadPresenter;

import java.util.List;

public final class PersonalCenterFragment extends PullableScrollViewFragment implements
        View.OnClickListener {

    private ImageView imageView;
    private TextView name;
    /**
     * Bound to the looper of the thread that builds the fragment. Only messages with what == 0 are
     * handled, and their obj must be a String URL, which becomes the circular avatar image.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                ImageLoadUtil.displayCircleImageWithColor(getActivity(),(String)msg.obj,imageView,R.drawable.circle_icon,R.drawable.circle_icon,1);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Inflates the page into the pullable container and shows the cached name and photo at once,
     * before any network refresh. An empty UserInfo stands in when nothing is saved.
     */
    @Override
    protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
        super.onCreateViewLazy(baseView, savedInstanceState);
        setTitle("我的");
        // Passing null here sets no left-hand strategy for this tab's title bar.
        baseView.setLeftViewStrategy(null);
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_person, getViewContainer(), true);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfoFromFile();
        if (userInfo == null)
            userInfo = new UserInfo();
        imageView = (ImageView) baseView.findViewById(R.id.icon_title_summary_item_icon);
        name = (TextView) baseView.findViewById(R.id.icon_title_summary_item_title);
        // The photo load is posted as a message, not done inline, so every avatar update takes the
        // same path through the handler.
        Message message = new Message();
        message.obj = userInfo.getPhotoUrl();
        message.what = 0;
        handler.sendMessage(message);
        name.setText(userInfo.getName());
        baseView.findViewById(R.id.person_layout1).setOnClickListener(this);
        baseView.findViewById(R.id.person_layout2).setOnClickListener(this);
        baseView.findViewById(R.id.person_layout3).setOnClickListener(this);
        baseView.findViewById(R.id.person_layout4).setOnClickListener(this);
        baseView.findViewById(R.id.person_layout5).setOnClickListener(this);
        baseView.findViewById(R.id.person_layout6).setOnClickListener(this);
        baseView.findViewById(R.id.person_layout7).setOnClickListener(this);
        baseView.findViewById(R.id.person_layout8).setOnClickListener(this);
        baseView.findViewById(R.id.person_layout9).setOnClickListener(this);
        // The avatar image is a click target too; onClick starts the image picker for it.
        baseView.findViewById(R.id.icon_title_summary_item_icon).setOnClickListener(this);

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Both start and resume ask for a refresh, so the server data is fetched again each time
        // the tab becomes visible.
        this.onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        this.onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
    }


    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
    }


    /**
     * page and rows are not used. Each call fetches the whole user record and treats it as a
     * refresh of the given type.
     */
    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer<PullableScrollView> pullableViewContainer, final Type type, int page, int rows) {
        AccountRequest.getUserInfo("", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The previous record supplies the password. It is copied onto the server data
                // before saving, so the file keeps it after it is replaced.
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null)
                    userInfo = new UserInfo();
                // Gson throws a JsonSyntaxException on malformed JSON, and this line does not
                // catch it.
                UserInfoResponseEntity response = new Gson().fromJson(responseInfo.result, UserInfoResponseEntity.class);
                // On a failed response this returns before saving, so the cached file and the
                // shown name and photo stay as they were.
                if (!MyRequestCallBack.onSuccess(response, getActivity(), pullableViewContainer, type))
                    return;
                UserInfo userInfos = response.getData();
                userInfos.setPassword(userInfo.getPassword());
                UserInfoManager.getInstance().saveUserInfoToFile(userInfos);
                // The pull container is finished before the name and avatar are updated from the
                // freshly saved record.
                pullableViewContainer.finishRequestSuccess(type);
                name.setText(userInfos.getName());
                Message message = new Message();
                message.obj = userInfos.getPhotoUrl();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, getActivity(), pullableViewContainer, type);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // person_layout1 and person_layout7 have listeners but no case here, so tapping them does
        // nothing.
        switch (v.getId()) {
            case R.id.person_layout2: // 我的认证
                startActivity(new Intent(getActivity(), MyAuthenticationActivity.class));
                break;
            case R.id.person_layout3: // 服务管理
                startActivity(new Intent(getActivity(), MyServerActivity.class));
                break;
            case R.id.person_layout4: // 我的评价

                startActivity(new Intent(getActivity(), EvaluationActivity.class));
                break;
            case R.id.person_layout5: // 通知
                startActivity(new Intent(getActivity(), TongZhiActivity.class));
                break;
            case R.id.person_layout6: // 我的简介
                startActivity(new Intent(getActivity(), WoDeJianJieActivity.class));
                break;
            case R.id.person_layout8: // 设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // Logout after confirmation. It sends the logout request, clears the isLogined
            // setting, overwrites the saved record with an empty UserInfo, then opens
            // LoginActivity and finishes the host activity.
            case R.id.person_layout9:
                AlertDialog alertDialog = new AlertDialog(getActivity());
                alertDialog.setTitle("提示");
                alertDialog.setMsg("确定退出吗?");
                alertDialog.setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AccountRequest.logOut();
                        UserInfo userInfo = new UserInfo();
                        API.getInstance().getSetting().setSetting("isLogined", false);
                        UserInfoManager.getInstance().saveUserInfoToFile(userInfo);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    }
                });
                alertDialog.setNegativeButton("", null);
                alertDialog.show();
                break;
            case R.id.icon_title_summary_item_icon:
                AndroidImagePicker.getInstance().pickSingle(getActivity(), true, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        // Created when picking completes. The upload failure callback dismisses
                        // it, and on success setIcon passes it on to the server callbacks.
                        final ProgressDialog dialog = ProgressDialog.getProgressDialog(getActivity());
                        new FileUploadPresenter(items, getActivity(), new FileUploadPresenter.IFileUploadedListener() {
                            @Override
                            public void onFileUploadProgress(long current, long total) {

                            }

                            @Override
                            public void onFileUploadedSuccess(List<String> localPaths, List<String> remotePaths) {
                                // Only the first picked image counts. If no local path came back,
                                // or the first one is empty, no server update is made.
                                if (localPaths.size() <= 0 || TextUtils.isEmpty(localPaths.get(0)))
                                    return;
                                setIcon(remotePaths.get(0), dialog);
                            }

                            @Override
                            public void onFileUploadedFailure() {
                                dialog.dismiss();
                                CustomToast.makeText(getActivity(), "图片上传失败", 3500L).show();
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Sends the uploaded path to the server as modification type "4". On success the URL returned
     * in the response, not phoneurl, is shown and stored as the photo.
     */
    private void setIcon(String phoneurl, final ProgressDialog dialog) {
        AccountRequest.setModify("4", phoneurl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                VerifyCodeResponse response = MyRequestCallBack.parseJSON(responseInfo, VerifyCodeResponse.class);
                // When the response check fails, this returns before the dialog is dismissed here,
                // and the cached photo is left unchanged.
                if (!MyRequestCallBack.onSuccess(response, getActivity(), dialog))
                    return;
                dialog.dismiss();
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null)
                    userInfo = new UserInfo();
                Message message = new Message();
                message.obj = response.getData().getValue();
                message.what = 0;
                handler.sendMessage(message);
                userInfo.setPhotoUrl(response.getData().getValue());
                // Saving here lets the next onCreateViewLazy show the new photo from the file
                // before the server refresh arrives.
                UserInfoManager.getInstance().saveUserInfoToFile(userInfo);
                CustomToast.makeText(getActivity(), "保存成功", 3500L).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, getActivity(), dialog);
            }
        });
    }
}
