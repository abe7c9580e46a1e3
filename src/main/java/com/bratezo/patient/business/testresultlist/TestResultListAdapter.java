/*
 * Fills one row view per self-test result from the list kept by YLBaseAdapter, setting the title
 * and time text views.
 */
package com.bratezo.patient.business.testresultlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * Rows of self-test results: title and time.
 */
public class TestResultListAdapter extends YLBaseAdapter<TestResultListBean> {

    public TestResultListAdapter(List<TestResultListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; only a null view is inflated, with attachToRoot false
        // because the list attaches it.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_test_result, parent, false);
        }
        // mList and mInflater come from YLBaseAdapter; both text views are looked up again on
        // every call.
        TestResultListBean bean = mList.get(position);
        ((TextView) view.findViewById(R.id.test_result_item_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.test_result_item_time)).setText(bean.getCreateTime());
        return view;
    }
}
