/*
 * Adds a request object to BaseActivity. After the base onCreate has run initData and initView, it
 * builds the request with getHttpRequest and calls getData for the first load. onDestroy tears the
 * request down and drops it before the base unregisters from the event bus.
 */
package com.bratezo.patient.framwork.activity;

import android.os.Bundle;

import com.bratezo.patient.framwork.http.HttpBaseRequest;

public abstract class BaseMvpActivity<P extends HttpBaseRequest> extends BaseActivity {

    protected P mHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttpRequest = getHttpRequest();
        getData();
    }

    protected abstract void getData();

    protected abstract P getHttpRequest();

    @Override
    protected void onDestroy() {
        if (mHttpRequest != null) {
            mHttpRequest.onDestroy();
            mHttpRequest = null;
        }
        super.onDestroy();
    }
}
