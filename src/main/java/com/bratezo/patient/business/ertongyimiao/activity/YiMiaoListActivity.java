/*
 * Shows a paged list of child records, each with name and birthday, loaded from the server through
 * YiMaioRequest.getChildList. The pullable base class calls onRefreshOrLoadMore with a type and
 * page numbers. A successful response replaces the items on a refresh or appends them otherwise,
 * and an empty response ends with a placeholder message. The title-bar add button opens
 * AddYiMiaoActivity for a result, and a RESULT_OK return reloads page 1. Tapping a row opens
 * ChildDetailActivity with that child's fields, and a row's delete link posts a delete and removes
 * the row locally once it succeeds.
 */
package com.bratezo.patient.business.ertongyimiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.ertongyimiao.entity.ChildEntity;
import com.bratezo.patient.business.ertongyimiao.request.YiMaioRequest;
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

import java.util.List;

public class YiMiaoListActivity extends PullableListActivity<ChildEntity.Data.ArrBean> {

    /**
     * Set only in onActivityResult before the reload after an add, so it stays null during
     * ordinary pulls; both request callbacks therefore check for null and isShowing before
     * dismissing.
     */
    private ProgressDialog prodialog;
    /**
     * Request code used to launch AddYiMiaoActivity and matched again in onActivityResult.
     */
    public static final int ADDCHILDCODE = 1022;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PullableListView mListView = getPullableViewContainer().getPullableView();
        // Zero divider height and a colour of 0 (fully transparent ARGB) leave row spacing and
        // background to the row layout.
        mListView.setDividerHeight(0);
        mListView.setBackgroundColor(0);
        setTitle("儿童-疫苗");

        // Replaces the right title-bar view with an image button whose click opens the add screen;
        // getView keeps the button the base creates and only swaps its icon.
        getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData();
            }
        }) {
            @Override
            public ImageButton getView(RelativeLayout parent) {
                ImageButton btn = super.getView(parent);
                btn.setImageResource(R.drawable.ic_menu_add);
                return btn;
            }
        });
    }

    private void addData() {
        Intent toAdd = new Intent(this, AddYiMiaoActivity.class);
        startActivityForResult(toAdd, ADDCHILDCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers the reload; a cancelled add screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDCHILDCODE:
                    prodialog = ProgressDialog.getProgressDialog(this);
                    // Reloads page 1 with 10 items as a REFRESH, so the success branch calls
                    // setItems and replaces the list instead of appending to it.
                    onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
                    break;

            }
        }
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final
            Type type, int pageNum, int pageSize) {
        YiMaioRequest.getChildList(pageNum, pageSize, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (prodialog != null && prodialog.isShowing()) {
                    prodialog.dismiss();
                }
                ChildEntity entity = MyRequestCallBack.parseJSON(responseInfo, ChildEntity.class);
                // The body runs only when MyRequestCallBack.onSuccess returns true for the parsed
                // entity; any other outcome stops here.
                if (MyRequestCallBack.onSuccess(entity, YiMiaoListActivity.this,
                        pullableViewContainer, type)) {
                    ChildEntity.Data data = entity.getData();
                    // A null data object and a null or empty arr both finish the request with the
                    // same placeholder texts, without calling setItems or addAll.
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据～", "点击上面+开始检测");
                        return;
                    }
                    List<ChildEntity.Data.ArrBean> arr = data.getArr();
                    if (arr == null || arr.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据～", "点击上面+开始检测");
                        return;
                    }
                    // REFRESH replaces all items with this page; any other type appends the page
                    // to the current items.
                    if (Type.REFRESH == type) {
                        YiMiaoListActivity.this.setItems(arr);
                    } else {
                        YiMiaoListActivity.this.addAll(arr);
                    }
                    pullableViewContainer.finishRequestSuccess(type);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (prodialog != null && prodialog.isShowing()) {
                    prodialog.dismiss();
                }
                MyRequestCallBack.onFailure(e, s, YiMiaoListActivity.this, pullableViewContainer,
                        type);
            }
        });
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent) {
        final ChildEntity.Data.ArrBean entity = getItem(position);

        int layout = R.layout.activity_yi_miao_list;
        ViewHolder viewHolder = ViewHolder.getViewHolder(position, layout, convertView, parent);

        // If getItem returns null, the row view is returned without its texts or delete listener
        // being bound.
        if (entity != null) {
            TextView name = (TextView) viewHolder.getWidgetView(R.id.yimiao_name);
            TextView riqi = (TextView) viewHolder.getWidgetView(R.id.yimiao_riqi);
            TextView delete = (TextView) viewHolder.getWidgetView(R.id.yimiao_delete);
            name.setText(entity.getName());
            riqi.setText(entity.getBirthday());
            // The listener keeps the position and id from bind time, and delYiMiao later removes
            // the row by that index.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delYiMiao(entity.getId(), position);
                }
            });
        }
        return viewHolder.getConvertView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        ChildEntity.Data.ArrBean bean = getItem(position);
        if (bean != null) {
            Intent intent = new Intent(this,ChildDetailActivity.class);
            intent.putExtra(ChildDetailActivity.TAG,bean.getName());
            // The keys are built by string concatenation: TAG + 1 gives TAG followed by "1", and
            // TAG + 2 gives TAG followed by "2". ChildDetailActivity has to read the extras under
            // these same three keys.
            intent.putExtra(ChildDetailActivity.TAG+1,bean.getBirthday());
            intent.putExtra(ChildDetailActivity.TAG+2,bean.getId());
            startActivity(intent);
        }
    }

    private void delYiMiao(final String id, final int pos) {
        // A dialog local to this delete, separate from prodialog, is handed to both
        // MyRequestCallBack helpers below.
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        YiMaioRequest.delChild(id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing whatever the outcome; on failure it goes
                // to MyRequestCallBack.onFailure instead.
                dialog.dismiss();
                ResponseEntity entity = MyRequestCallBack.parseJSON(responseInfo,
                        ResponseEntity.class);
                if (MyRequestCallBack.onSuccess(entity, YiMiaoListActivity.this, dialog)) {
                    if (entity != null) {
                        CustomToast.makeText(YiMiaoListActivity.this, "删除成功", 3500).show();
                        // pos is the index captured when the row was bound, so the items are
                        // expected to be in the same order when the response arrives;
                        // notifyDataSetChanged then redraws the list without the removed child.
                        getItems().remove(pos);
                        getListAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, YiMiaoListActivity.this, dialog);
            }
        });
    }
}
