/*
 * Builds the popup once in the constructor: a grid whose adapter reads the given list by position
 * and tints the entry whose isSelect is set. The popup never changes any entry's isSelect flag, so
 * selection changes come from whoever owns the list, and the adapter reads them when it next binds
 * rows.
 */
package com.bratezo.patient.framwork.widget.healthycirlescreen;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleTabBean;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;

import java.util.List;

/**
 * Drop-down grid of all health-circle categories. Tapping one posts HEALTHY_CIRCLE_SCREEN_CALLBACK
 * with its index (Integer) and closes the popup; the selected category is shown in app_title.
 */
public class HealthyCircleScreenPopup extends PopupWindow {

    private final Context mContext;
    private final List<HealthyCircleTabBean> mList;

    public HealthyCircleScreenPopup(Context context, List<HealthyCircleTabBean> list) {
        super(context);
        mContext = context;
        mList = list;
        // Inflated with no parent, so the root's layout params are dropped; the popup sets its
        // width and height itself below.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_healthycircle_screen, null);
        GridView grid = (GridView) view.findViewById(R.id.healthyCircleScreen_grid);
        grid.setAdapter(new ScreenAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position equals the index in mList, since getItem and getView read
                // mList.get(position) directly.
                EventBusManager.getInstance().post(EventType.HEALTHY_CIRCLE_SCREEN_CALLBACK, Integer.valueOf(position));
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside touchable, together with a background drawable, lets taps outside
        // the popup and the back key dismiss it; the fully transparent ColorDrawable supplies that
        // background without drawing anything.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Opens the popup below the anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private class ScreenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty grid rather than an exception.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item layout's root has to be a TextView, since the inflated or recycled view is
            // cast to one.
            TextView tv = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.item_healthycircle_screen, parent, false));
            HealthyCircleTabBean bean = mList.get(position);
            tv.setText(bean.getName());
            tv.setTextColor(mContext.getResources().getColor(bean.isSelect() ? R.color.app_title : R.color.c1));
            return tv;
        }
    }
}
