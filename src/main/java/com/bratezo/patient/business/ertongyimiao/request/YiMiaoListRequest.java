/*
 * Provides two ways to fetch the children list. The static getChildList posts the paged JSON to
 * the list endpoint and hands the reply to the caller's callback. The instance getChildList goes
 * through HttpWebService with only a page number. It shows the inherited loading dialog just for
 * page 1 and hides it on success or failure. The "arr" array is parsed into ChildBean objects and
 * reported to the listener given to the constructor. Both parse errors and request failures go to
 * onTestResultListFailure, and failures also show their message as a toast.
 */
package com.bratezo.patient.business.ertongyimiao.request;

import android.app.Activity;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.business.ertongyimiao.entity.ChildBean;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YiMiaoListRequest extends HttpBaseRequest<YiMiaoListRequestListener> {

    public YiMiaoListRequest(Activity activity, YiMiaoListRequestListener requestListener) {
        // The listener passed here is the one reached later through mRequestListener.
        super(activity, requestListener);
    }

    public static void getChildList(int pageNum, int pageSize,
                                    RequestCallBack<String> callBack) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("pageNum", pageNum);
            jsonParams.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(BaseRequest.URL + YiMiaoRequestMothed.URL_CHILDREN_LIST,
                BaseRequest.USER_AGENT, jsonParams.toString(), callBack);
    }

    /**
     * 获取儿童列表
     */
    public void getChildList(final int pageNum) {
        HttpWebService.getInstance().getChildList(pageNum, new HttpCallback() {

            @Override
            public void onStart() {
                // Only page 1 shows the dialog, while dialogOff runs on every success and failure
                // regardless of the page.
                if (pageNum == 1)
                    dialogOn();
            }

            @Override
            public void onSuccess(String json) {
                dialogOff();
                try {
                    // parseArray reads the array under the key "arr"; a JSONException sends the
                    // failure callback in place of the success one.
                    List<ChildBean> list = JsonUtils.parseArray(json, "arr", ChildBean.class);
                    mRequestListener.onTestResultListSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onTestResultListFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                mRequestListener.onTestResultListFailure();
                showToast(msg);
            }
        });
    }

}
