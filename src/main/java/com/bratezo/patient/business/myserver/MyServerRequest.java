/*
 * Fetches one page of the service list and sends the visit confirmation, passing each result to a
 * MyServerRequestListener. Before a list reaches the listener, setData sets each row's read flag
 * from the latest local chat message with that doctor. A progress dialog opens for the first page
 * and for each confirmation, and every outcome closes it.
 */
package com.bratezo.patient.business.myserver;

import android.app.Activity;

import com.zalvomex.imsdk.entity.Message;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.yilingdoctor.im.IMController;

import java.util.List;

import org.json.JSONException;

public class MyServerRequest extends HttpBaseRequest<MyServerRequestListener> {
    public MyServerRequest(Activity context, MyServerRequestListener listener) {
        super(context, listener);
    }

    public void getAdvanceList(final int pageNum, String index, String serverType) {
        HttpWebService.getInstance().getAdvanceList(pageNum, index, serverType, new HttpCallback() {
            @Override
            public void onStart() {
                // Only page one shows the progress dialog, so loading further pages stays quiet,
                // while dialogOff still runs for every page.
                if (pageNum == 1) {
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String response) {
                dialogOff();
                try {
                    // Rows are read from the "arr" array of the response; a parse error reaches
                    // the listener as onServerFailure.
                    List<MyServerBean> data = JsonUtils.parseArray(response, "arr", MyServerBean.class);
                    mRequestListener.onServerSuccess(setData(data));//此处处理数据，从数据库获取消息状态
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onServerFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                dialogOff();
                showToast(result);
                mRequestListener.onServerFailure();
            }
        });
    }
    /**
     * Sets each non-null row's read flag in place and returns the same list. A row keeps the read
     * value parsed from the response when its doctor has no latest message or that message has no
     * id.
     */
    private List<MyServerBean> setData(List<MyServerBean> data){
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null) {
                continue;
            }
            String userId = data.get(i).getDoctorId();
            com.zalvomex.imsdk.entity.Message lastMessage = IMController.getInstance().getLatestMessageByContactId(userId);
            if (lastMessage != null) {
                if (lastMessage != null && lastMessage.getMessageId() != null && !"".equals(lastMessage.getMessageId()))
                    data.get(i).setRead(lastMessage.isRead());
            }
        }
        return data;
    }
    public void okVisit(String orderid) {
        HttpWebService.getInstance().okVisit(orderid, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String response) {
                dialogOff();
                // A failed confirmation only shows the toast, since the listener has no failure
                // callback for it.
                mRequestListener.onOkVisitSuccess();
            }

            @Override
            public void onFailure(String result) {
                dialogOff();
                showToast(result);
            }
        });
    }

}
