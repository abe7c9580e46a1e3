/*
 * Loads the pick lists for SelectAddressActivity and saves the chosen value, reporting back
 * through SelectAddressRequestListener. The region query and the save go through HttpWebService,
 * with a progress dialog shown on start and hidden on success or failure. Failures only show a
 * toast and never call the listener. Nation and occupation lists are built from string-array
 * resources and handed over at once, without a network call or dialog.
 */
package com.bratezo.patient.business.editaddress;

import android.app.Activity;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectAddressRequest extends HttpBaseRequest<SelectAddressRequestListener> {

    public SelectAddressRequest(Activity activity, SelectAddressRequestListener listener) {
        super(activity, listener);
    }

    /**
     * 获取地址（省市区）
     */
    public void getRegion(String parentId) {
        HttpWebService.getInstance().getRegion(parentId, new HttpCallback() {

            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String json) {
                dialogOff();
                try {
                    // Reads the array under the "arr" key. A null or empty result shows "列表为空" and
                    // skips the callback, leaving the screen's empty view showing.
                    List<AddressBean> list = JsonUtils.parseArray(json, "arr", AddressBean.class);
                    if (list != null && list.size() > 0) {
                        mRequestListener.onGetAddressSuccess(list);
                    } else {
                        showToast("列表为空");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error shows its message as a toast, and the listener is not called.
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(String arg0) {
                dialogOff();
                // The failure text is shown as a toast, and the listener is not called.
                showToast(arg0);
            }
        });
    }

    /** 获取民族 */
    public void getNation() {
        List<AddressBean> list = new ArrayList<AddressBean>();
        String[] nations = mContext.getResources().getStringArray(R.array.nations);
        for (String name : nations) {
            // These beans get only a name and no id, which is enough because the value saved for
            // these types is the name.
            AddressBean bean = new AddressBean();
            bean.setName(name);
            list.add(bean);
        }
        mRequestListener.onGetAddressSuccess(list);
    }

    /** 获取职业 */
    public void getOccupation() {
        List<AddressBean> list = new ArrayList<AddressBean>();
        String[] occupations = mContext.getResources().getStringArray(R.array.occupation);
        for (String name : occupations) {
            AddressBean bean = new AddressBean();
            bean.setName(name);
            list.add(bean);
        }
        // Delivered before this method returns, so the callback runs within the caller's getData.
        mRequestListener.onGetAddressSuccess(list);
    }

    /**
     * 保存信息
     */
    public void saveInformation(final int type, final String value) {
        HttpWebService.getInstance().saveInformation(type, value, new HttpCallback() {

            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String arg0) {
                dialogOff();
                // Reports the type and value that were sent, not anything from the response body.
                mRequestListener.onSaveInformationSuccess(type, value);
            }

            @Override
            public void onFailure(String arg0) {
                dialogOff();
                showToast(arg0);
            }
        });
    }
}
