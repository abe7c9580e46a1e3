/*
 * Shows a paged list of medical records from the server, filtered by the search box text. A header
 * holds the search field, a search button and a button to another record list, and the title bar
 * gets an add button. Each request passes an index and size; on success a refresh replaces the
 * items and a load-more appends them, and then the container is told how the request ended. The
 * `dialog` field links a search click to the callback that later dismisses its progress indicator.
 * Tapping a row opens its detail screen, and a row's delete icon confirms, deletes by id and
 * reloads.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.YiAnGuanEntity;

import java.util.List;

public class YiAnGuanActivity
        extends PullableListActivity<YiAnGuanEntity.Data.YiAnGuanBean>
        implements OnClickListener {

    /**
     * Assigned only when the search button is clicked, so the list callbacks check for null and
     * for showing before dismissing it, since other requests may finish while it is unset or
     * already closed.
     */
    ProgressDialog dialog;
    private EditText mSearchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("医案馆");
        PullableListView contentView = getPullableViewContainer().getPullableView();
        contentView.setDividerHeight(15);
        contentView.setBackgroundColor(Color.TRANSPARENT);

        View headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_yianguan, null);
        // The header is inflated with no parent and placed before the list body; the
        // `findViewById` lookups below look for the search views after this point.
        setBodyBeforeView(headerView);

        mSearchText = (EditText) findViewById(R.id.et_yian_search);

        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_mingjiayian).setOnClickListener(this);

        // An anonymous `ImageBtn` subclass whose `getView` keeps the base button and only swaps
        // its image for the add drawable.
        getContentView().setRightViewStrategy(new ImageBtn(
                new OnClickListener() {
            @Override
            public void onClick(View v) {
                YiAnGuanActivity.this.startActivity(new Intent(YiAnGuanActivity.this, YiAnGuanAddActivity.class));
            }
        }) {
            @Override
            public ImageButton getView(RelativeLayout layout) {
                ImageButton ib = super.getView(layout);
                ib.setImageResource(R.drawable.bg_null_add);
                return ib;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        YianDetailActivity.startActivity(YiAnGuanActivity.this, getItem(i).getId());
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer<PullableListView> container, final Type type, int index, int size) {
        // The search box is read on every call, so a load-more filters by whatever the box holds
        // now, even if it was edited after the last search.
        YiAnGuanRequest.getMedicalrecordListdoctor(mSearchText.getText().toString(), "", index, size, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Skips all handling once the activity is finishing, so a late response does not
                // touch a closing screen.
                if (!isFinishing()) {
                    YiAnGuanEntity yiAnGuanEntity = MyRequestCallBack.parseJSON(responseInfo, YiAnGuanEntity.class);

                    // The list is changed only when this returns true.
                    if (MyRequestCallBack.onSuccess(yiAnGuanEntity, YiAnGuanActivity.this, container, type)) {
                        YiAnGuanEntity.Data data = yiAnGuanEntity.getData();

                        if (data == null) {
                            container.finishRequestWithRefresh(type, true, "您还没有填写医案", "您还没有填写医案");
                            return;
                        }
                        List<YiAnGuanEntity.Data.YiAnGuanBean> yiAnGuanBeans = data.getArr();
                        if (yiAnGuanBeans == null || yiAnGuanBeans.isEmpty()) {
                            container.finishRequestWithRefresh(type, true, "您还没有填写医案", "您还没有填写医案");
                            return;
                        }

                        // REFRESH replaces the list and LOAD_MORE appends to it. For example, a
                        // search loads page 1 with 10 items, and a later load-more adds the next
                        // page after those 10.
                        if (type == Type.REFRESH) {
                            setItems(yiAnGuanBeans);
                        } else if (type == Type.LOAD_MORE) {
                            addAll(yiAnGuanBeans);
                        }

                        // Reached only when at least one item was received and applied.
                        container.finishRequestSuccess(type);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!isFinishing()) {
                    // Failure handling is also skipped while finishing, the same as on success.
                    MyRequestCallBack.onFailure(e, s, YiAnGuanActivity.this, container, type);
                }
            }
        });
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        // Kept final so the delete listener below captures this row's own bean and id.
        final YiAnGuanEntity.Data.YiAnGuanBean yiAnGuanBean = getItem(position);
        ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.yianguan_item, convertView, parent);
        ((TextView) holder.getWidgetView(R.id.txt_title)).setText(yiAnGuanBean.getTitle());
        ((TextView) holder.getWidgetView(R.id.treatment_time)).setText(yiAnGuanBean.getTreatTime());
        ((TextView) holder.getWidgetView(R.id.upload_time)).setText(yiAnGuanBean.getCreateTime());
        ((TextView) holder.getWidgetView(R.id.patient_name)).setText(yiAnGuanBean.getPatientName().substring(0, 1) + "**");
        ((TextView) holder.getWidgetView(R.id.patient_age)).setText(yiAnGuanBean.getAge());
        ((TextView) holder.getWidgetView(R.id.patient_sex)).setText(yiAnGuanBean.getSex());

        ((ImageView) holder.getWidgetView(R.id.btn_yianguan_delete)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog(YiAnGuanActivity.this);
                dialog.setTitle("提示");
                dialog.setMsg("删除此医案将不能恢复,是否确认删除？");
                // The confirm button deletes this row's record by id, and the cancel button gets
                // no listener.
                dialog.setPositiveButton("", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteYiAn(yiAnGuanBean.getId());
                    }
                });
                dialog.setNegativeButton("", null);
                dialog.show();
            }
        });
        return holder.getConvertView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Empties the current list before the new filtered first page loads.
                clear();
                dialog = ProgressDialog.getProgressDialog(this);
                // Pages start at index 1 with 10 items each; the progress dialog stored above is
                // dismissed in the callback.
                onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
                break;
            case R.id.btn_mingjiayian:
                startActivity(new Intent(this, MingJiaYiAnActivity.class));
        }
    }

    private void deleteYiAn(String id) {
        // A local dialog that hides the field, so the delete's progress indicator stays apart from
        // the search's and is given to `MyRequestCallBack` on both paths.
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        YiAnGuanRequest.getMedicalrecord_Delete(id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                ResponseEntity responseEntity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                if (MyRequestCallBack.onSuccess(responseEntity, YiAnGuanActivity.this, dialog)) {
                    CustomToast.makeImageAndText(YiAnGuanActivity.this, com.zalvomex.im.R.drawable.ic_success_white, "删除成功", 1000L).show(Gravity.CENTER, 0, 0);
                    // After a confirmed delete, reloads page 1 of 10 as a REFRESH with the current
                    // search text, so the deleted row is replaced by fresh server data.
                    onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, YiAnGuanActivity.this, dialog);
            }
        });

    }
}
