/*
 * Adds lazy, once-only data loading to BaseFragment. getData runs the first time the view is ready
 * and the fragment is also visible to the user, whichever of setUserVisibleHint or
 * onActivityCreated completes that pair last. The request object from getHttpRequest is created in
 * onActivityCreated and released in onDestroy.
 */
package com.bratezo.patient.framwork.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bratezo.patient.framwork.http.HttpBaseRequest;

public abstract class BaseMvpFragment<P extends HttpBaseRequest> extends BaseFragment {

    protected boolean mIsDataInitiated;
    protected boolean mIsViewInitiated;
    protected P mHttpRequest;
    protected boolean mIsVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsVisibleToUser = isVisibleToUser;

        initGetData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIsViewInitiated = true;

        mHttpRequest = getHttpRequest();

        initGetData();
    }

    private void initGetData() {

        // After the first load mIsDataInitiated stays true, so becoming visible again does not
        // fetch a second time.
        if (mIsViewInitiated && mIsVisibleToUser && !mIsDataInitiated) {

            getData();

            mIsDataInitiated = true;
        }
    }

    protected abstract void getData();

    protected abstract P getHttpRequest();

    @Override
    public void onDestroy() {

        if (mHttpRequest != null) {
            mHttpRequest.onDestroy();
            mHttpRequest = null;
        }

        super.onDestroy();
    }

}
