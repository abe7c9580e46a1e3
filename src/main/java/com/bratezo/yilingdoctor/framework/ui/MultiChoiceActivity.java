/*
 * Shows a list of SelectableSettingItem rows, each with a check-box icon, where tapping a row
 * flips its selection and a title-bar button labelled 确定 hands the item list to onResult. onCreate
 * installs that button and a one-pixel divider. onItemClick toggles the item and redraws the row
 * through getView, which picks the checked or unchecked icon from isSelected. onResult here only
 * finishes the activity, so subclasses override it to use the items.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;

import java.util.List;

/**
 * 多选Activity
 *
 */
public class MultiChoiceActivity extends ListActivity<SelectableSettingItem> {

    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is built by the strategy's getView, so okBtn stays null until the title bar
        // asks for its view.
        getContentView().setRightViewStrategy(new TextBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every item is passed, selected or not; each item's isSelected tells which ones
                // were chosen.
                onResult(getItems());
            }
        }) {
            @Override
            public Button getView(RelativeLayout parent) {
                okBtn = super.getView(parent);
                okBtn.setText("确定");
                return okBtn;
            }
        });
        ListView listView = getListView();
        ColorDrawable color = new ColorDrawable(getResources().getColor(R.color.divider));
        listView.setDivider(color);
        listView.setDividerHeight(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // 更新视图
        getItem(position).toggle();
        // The clicked row's own view goes back in as convertView, so that row is rebound with the
        // toggled state and gets the matching check icon.
        getView(position % getItems().size(), view, parent);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(position,
                R.layout.single_choice_activity, convertView, parent);
        TextView view =
                (TextView) holder.getWidgetView(R.id.single_choice_activity_tv);
        SelectableSettingItem item = getItem(position);
        if (item.isSelected()) {
            view.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.btn_check_box_enabled_checked_blue, 0, 0, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.btn_check_box_enabled_unchecked_blue, 0, 0, 0);
        }
        view.setText(item.getDisplay());
        return holder.getConvertView();
    }

    protected void onResult(List<SelectableSettingItem> items) {
        finish();
    }

}
