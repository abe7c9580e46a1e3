/*
 * Fetches one page of hospitals from HttpWebService and passes them to HospitalRequestListener.
 * The JSON array under "arr" is parsed into HospitalBean objects. A parse error and a network
 * failure both end in onHospitalFailure, and only the network failure also shows a toast.
 */
package com.bratezo.patient.business.hospital;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class HospitalRequest extends HttpBaseRequest<HospitalRequestListener>{

    public HospitalRequest(Activity context,
                                HospitalRequestListener mRequestListener) {
        super(context, mRequestListener);
    }

    public void getHospital(final int pageNum){
        HttpWebService.getInstance().getHospitalList(pageNum,null,
                new HttpCallback() {
                    @Override
                    public void onStart() {
                        // Only page 1 shows the dialog. Later pages load behind the list's own
                        // refresh indicator.
                        if(pageNum == 1){
                            dialogOn();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        dialogOff();
                        try {
                            // If the JSON cannot be parsed, a JSONException is caught and reported
                            // as a failure with no toast.
                            List<HospitalBean> hospitalList = JsonUtils.parseArray(result, "arr",HospitalBean.class);
                            mRequestListener.onHospitalSuccess(hospitalList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mRequestListener.onHospitalFailure();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dialogOff();
                        mRequestListener.onHospitalFailure();
                        showToast(msg);
                    }
                });
    }
}
