/*
 * Hosts the fragment's UI inside a BaseView and merges onResume, onPause and setUserVisibleHint
 * into one started or stopped state. updateStarted recomputes that state from three conditions
 * each time: the view exists, the fragment is resumed and it is visible. It calls
 * onFragmentStartLazy or onFragmentStopLazy only when the state flips. As a result, subclasses get
 * paired start and stop calls whichever order the lifecycle and the ViewPager visibility hint
 * arrive in.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以BaseView为根的Fragment。onCreateView里先调用onCreateViewLazy搭好界面；
 * 对用户可见（ViewPager当前页）并且resume时才调用onFragmentStartLazy，不可见或pause时调用onFragmentStopLazy。
 */
public class LazyFragment extends Fragment {
    private BaseView contentView;
    /**
     * This is the last state reported to the subclass. It keeps a start or stop from firing twice
     * in a row.
     */
    private boolean started;

    @Override
    public BaseView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new BaseView(getActivity());
        contentView.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBtnClick();
            }
        });
        onCreateViewLazy(contentView, savedInstanceState);
        return contentView;
    }

    protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    /**
     * Unlike onFragmentStartLazy, this hook is not deduplicated. It runs on every visible resume
     * and on every visible hint received while resumed.
     */
    protected void onResumeLazy() {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStarted();
        if (getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        updateStarted();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateStarted();
        if (isVisibleToUser && isResumed()) {
            onResumeLazy();
        }
    }

    private void updateStarted() {
        // A missing view blocks starting. So a visibility hint that arrives before onCreateView,
        // or after onDestroyView, never triggers onFragmentStartLazy.
        boolean shouldStart = contentView != null && isResumed() && getUserVisibleHint();
        if (shouldStart && !started) {
            started = true;
            onFragmentStartLazy();
        } else if (!shouldStart && started) {
            started = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, setTitle and addContentView have no view to act on until onCreateView runs
        // again.
        contentView = null;
    }

    /**
     * 头部左按钮，默认关闭所在的Activity
     */
    public void onLeftBtnClick() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public BaseView getContentView() {
        return contentView;
    }

    /**
     * This works only between onCreateView and onDestroyView, because contentView is null outside
     * that span.
     */
    public void addContentView(View view) {
        contentView.addContentView(view);
    }

    public void setTitle(String title) {
        contentView.setTitle(title);
    }
}
