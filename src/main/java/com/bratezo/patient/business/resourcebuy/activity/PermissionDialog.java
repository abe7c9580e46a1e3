/*
 * Asks the server whether the current user may open a resource and routes to the matching
 * follow-up. The constructor fires checkResource at once. Type "10" offers a paid unlock that
 * opens PayActivity with the given entity, "20" grants access, "30" opens a password dialog whose
 * six-character entry is checked by checkPass, and "40" shows a refusal toast. Outcomes reach the
 * caller through PermissionListener.checkPermission, which is not called on the pay path, on
 * cancel, or for unlisted types.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.pedant.SweetAlert.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.resourcebuy.entity.CheckPerEntity;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.resourcebuy.request.ResourceBuyRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

/**
 * 权限检查框
 */
public class PermissionDialog {

    public static final String TAG = PermissionDialog.class.getSimpleName();


    /**
     * Gets true when access is granted and false on refusal or request failure; the caller must
     * allow for it never being called.
     */
    public interface PermissionListener {
        void checkPermission(boolean allow);
    }

    private Activity mContext;
    private PermissionListener mPermissionListener;
    private String mPerId;
    private String mAuthType;
    //如果是显示支付框，传入支付的参数
    private PermissionLookEntity mEntity;

    /**
     * The activity is used to build dialogs and launch PayActivity, and the entity is used only if
     * the server asks for payment. The check starts inside the constructor, so the listener must
     * be ready before construction.
     */
    public PermissionDialog(Activity activity, String perId, String authType, PermissionLookEntity entity,
                            PermissionListener
                                    permissionListener) {
        mContext = activity;
        mPermissionListener = permissionListener;
        mPerId = perId;
        mAuthType = authType;
        mEntity = entity;

        checkPer();
    }

    private void checkPer() {

        // An empty auth type is replaced with "0" before the request, and the field keeps that
        // value afterwards.
        if (TextUtils.isEmpty(mAuthType)) {
            mAuthType = "0";
        }

        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(mContext);
        ResourceBuyRequest.checkResource(mPerId, mAuthType, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                CheckPerEntity entity = MyRequestCallBack.parseJSON(responseInfo, CheckPerEntity.class);
                boolean res = MyRequestCallBack.onSuccess(entity, mContext, progressDialog);
                if (res) {
                    CheckPerEntity.Data data = entity.getData();
                    if (data != null && !TextUtils.isEmpty(data.getType())) {
                        String type = data.getType();
                        // Type codes other than the four below fall through with no toast and no
                        // listener call.
                        switch (type) {
                            case "10": {// 需要支付权限
                                initPayDialog();
                            }
                            break;
                            case "20": {// 有权
                                mPermissionListener.checkPermission(true);
                            }
                            break;
                            case "30": {// 需要密码权限
                                initPassDialog();
                            }
                            break;
                            case "40": {// 经平台判断没有权限

                                // The server's message takes priority over the built-in
                                // friends-only text.
                                String msg = data.getMessage();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "资源设置了权限，只有好友才可以查看";
                                }
                                CustomToast.makeText(mContext, msg, 3500L).show();
                                mPermissionListener.checkPermission(false);
                            }
                            break;
                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The caller is told access is denied before the shared failure handling runs.
                mPermissionListener.checkPermission(false);
                MyRequestCallBack.onFailure(e, s, mContext, progressDialog);
            }
        });


    }


    /**
     * 调用支付
     */
    private void initPayDialog() {

        AlertDialog payDialog = new AlertDialog(mContext);
        payDialog.setTitle("提示");
        payDialog.setMsg("需要支付金额才能查看,是否支付", Gravity.CENTER);
        payDialog.setPositiveButton("支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转支付activity
                Intent intent = new Intent(mContext, PayActivity.class);
                // Stored under PayActivity.TAG, the key that PayActivity.initData reads; the
                // dialog does not wait for the purchase outcome.
                intent.putExtra(PayActivity.TAG, mEntity);
                mContext.startActivity(intent);

            }
        });
        payDialog.setNegativeButton("取消", null);
        payDialog.show();
    }

    /**
     * 检查密码是否正确
     */
    private void checkPass(String pass) {

        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(mContext);
        // Only a "20" reply grants access; "30" shows the wrong-password message without calling
        // the listener.
        ResourceBuyRequest.checkPass(mPerId, pass, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                CheckPerEntity entity = MyRequestCallBack.parseJSON(responseInfo, CheckPerEntity.class);
                boolean res = MyRequestCallBack.onSuccess(entity, mContext, progressDialog);
                if (res) {
                    CheckPerEntity.Data data = entity.getData();
                    if (data != null && !TextUtils.isEmpty(data.getType())) {
                        String type = data.getType();
                        switch (type) {
                            case "20": {// 有权
                                mPermissionListener.checkPermission(true);
                            }
                            break;
                            case "30": {// 密码错误

                                String msg = data.getMessage();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "密码输入错误!";
                                }
                                CustomToast.makeText(mContext, msg, 3500L).show();
                            }
                            break;

                        }


                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                // A request failure is treated as a denial.
                mPermissionListener.checkPermission(false);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                MyRequestCallBack.onFailure(e, s, mContext, progressDialog);

            }
        });
    }

    /**
     * 弹出密码对话框
     */
    private void initPassDialog() {

        AlertDialog passDialog = new AlertDialog(mContext);
        passDialog.setTitle("密码验证");
        // The custom layout supplies the password field that is read when the user confirms.
        View inflate = ViewGroup.inflate(mContext, R.layout.pass_dialog, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.pass_dialog_ed);
        passDialog.setCustomView(inflate);
        passDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty and wrong-length input get the same prompt, so only exactly six characters
                // after trimming reach checkPass. Digits are not enforced; for example, " 12345 "
                // trims to five characters and is rejected.
                String trim = editText.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    CustomToast.makeText(mContext, "请输入6位数密码", 3500L).show();
                    return;
                }
                if (trim.length() != 6) {
                    CustomToast.makeText(mContext, "请输入6位数密码", 3500L).show();
                    return;
                }
                //调用接口进行检查
                checkPass(trim);
            }
        });
        passDialog.setNegativeButton("取消", null);
        passDialog.show();
    }
}
