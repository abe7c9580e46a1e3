/*
 * Sends profile edits for MyInformationActivity. On success it posts an EDIT_INFORMATION_CALLBACK
 * event carrying the field type and value. A photo is saved in two steps: uploadImg sends the
 * file, then its success handler calls saveInformation with type 3 and the returned photo path. On
 * failure either step closes the dialog and shows the message, and nothing is posted.
 */
package com.bratezo.patient.business.myinformation;

import android.app.Activity;

import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.http.UploadCallback;
import com.bratezo.patient.framwork.http.UploadManager;

public class MyInformationRequest extends HttpBaseRequest {

    public MyInformationRequest(Activity activity) {
        super(activity, null);
    }

    public void uploadImg(String filePath) {
        UploadManager.getInstance().uploadImg(filePath, new UploadCallback() {
            @Override
            public void onStart() {
                MyInformationRequest.this.dialogOn();
            }

            @Override
            public void onSuccess(String photoUrl) {
                // There is no dialogOff on upload success. The follow-up save opens the dialog
                // again and closes it when it finishes.
                MyInformationRequest.this.saveInformation(3, photoUrl);
            }

            @Override
            public void onFailure(String message) {
                MyInformationRequest.this.dialogOff();
                MyInformationRequest.this.showToast(message);
            }
        });
    }

    public void saveInformation(final int type, final String data) {
        HttpWebService.getInstance().saveInformation(type, data, new HttpCallback() {
            @Override
            public void onStart() {
                MyInformationRequest.this.dialogOn();
            }

            @Override
            public void onSuccess(String msg) {
                MyInformationRequest.this.dialogOff();
                EventAction event = new EventAction(EventType.EDIT_INFORMATION_CALLBACK);
                // The event echoes the request's own type and value rather than the server reply,
                // so the screen stores exactly what was sent.
                event.data1 = type;
                event.data2 = data;
                EventBusManager.getInstance().post(event);
            }

            @Override
            public void onFailure(String message) {
                MyInformationRequest.this.dialogOff();
                MyInformationRequest.this.showToast(message);

            }
        });
    }
}
