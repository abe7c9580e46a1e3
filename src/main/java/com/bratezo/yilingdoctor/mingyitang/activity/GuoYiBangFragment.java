/*
 * Shows the famous-doctor list for one tab, paged from MingYiTangRequest.getDoctorFamouslist by
 * the tab index. Refresh replaces the rows and load-more appends them. Null or empty data ends the
 * request with Type.MYALLNULL and a "no data yet" text. Tab 0 alternates two layouts by row
 * parity, and the other tabs share one layout. getItemViewType and getView apply the same rule, so
 * recycled rows keep a matching layout.
 */
package com.bratezo.yilingdoctor.mingyitang.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PullableListFragment;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.mingyitang.entity.MingYiTangEntity;
import com.bratezo.yilingdoctor.mingyitang.request.MingYiTangRequest;

import java.util.List;

/**
 * 描述： 国医榜
 */
public class GuoYiBangFragment extends PullableListFragment<MingYiTangEntity.Data.ArrBean>{

    public static final String INTENT_INT_INDEX = "intent_int_index";
    private int index;//tab位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index comes from the arguments set by the hosting pager; getArguments() must not be
        // null here.
        index=getArguments().getInt(INTENT_INT_INDEX);
    }

    @Override
    public BaseView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // hideHeadView returns the BaseView, so the header is hidden before the list is styled;
        // the divider is removed and the background made transparent so row layouts draw their own
        // look.
        BaseView baseView = super.onCreateView(inflater, container, savedInstanceState).hideHeadView();
        final PullableListView listView = getPullableViewContainer().getPullableView();
        listView.setDividerHeight(0);
        listView.setBackgroundColor(Color.TRANSPARENT);
        return baseView;
    }
    /**
     * 刷新or加载， 由实现类去请求网络， 然后通过pullableViewContainer.finishRequestSuccess(type)来改变状态
     *
     * @param pullableViewContainer
     * @param type
     * @param pagerIndex
     * @param pageSize
     */
    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int pagerIndex, int pageSize) {
        MingYiTangRequest.getDoctorFamouslist(pagerIndex, pageSize, index, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                MingYiTangEntity mingYiTangEntity = MyRequestCallBack.parseJSON(responseInfo, MingYiTangEntity.class);
                // Rows change only when MyRequestCallBack.onSuccess returns true for the parsed
                // entity.
                if (MyRequestCallBack.onSuccess(mingYiTangEntity, getActivity(), pullableViewContainer, type)) {
                    MingYiTangEntity.Data data = mingYiTangEntity.getData();
                    // Empty data ends with MYALLNULL whatever the request type, so an empty
                    // load-more page shows the same empty state as an empty refresh.
                    if (data==null) {
                        pullableViewContainer.finishRequestWithRefresh(Type.MYALLNULL,true,"还没有数据哦～","还没有数据哦～");
                        return;
                    }
                    List<MingYiTangEntity.Data.ArrBean> arrBeans = data.getArr();
                    if (arrBeans==null||arrBeans.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(Type.MYALLNULL,true,"还没有数据哦～","还没有数据哦～");
                        return;
                    }
                    // REFRESH replaces the list; any other type appends the page.
                    if (Type.REFRESH == type) {
                        setItems(arrBeans); //添加完数据后调用该方法,自动刷新listView
                    } else {
                        //参数背景为:加载
                        addAll( arrBeans );
                    }
                    pullableViewContainer.finishRequestSuccess( type );
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e,s,getActivity(),pullableViewContainer,type);
            }

        });
    }

    /**
     * Tab 0's left and right rows are two view types, so a recycled row keeps its layout.
     */
    @Override
    protected int getViewTypeCount() {
        return 2;
    }

    /**
     * For tab 0, even rows are type 0 and odd rows type 1; for example, position 5 gives 1, the
     * right-hand layout. Other tabs always give 0. The result must stay below getViewTypeCount.
     */
    @Override
    protected int getItemViewType(int position) {
        return index == 0 ? position % 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MingYiTangEntity.Data.ArrBean bean = getItem(position);
        ViewHolder viewHolder;
        if(index==0){
            // Uses the same parity as getItemViewType, so the convertView handed in was built from
            // the same layout.
            if(position%2==0){
                viewHolder = ViewHolder.getViewHolder(position, R.layout.item_guoyibang_left, convertView, parent);
                setGuoYiBang(viewHolder, bean, position);
            }else {
                viewHolder = ViewHolder.getViewHolder(position, R.layout.item_guoyibang_right, convertView, parent);
                setGuoYiBangTwo(viewHolder, bean, position);
            }
        }else {
            viewHolder = ViewHolder.getViewHolder(position, R.layout.mingyilu_shixi_item, convertView, parent);
            setMingYiLu(viewHolder, bean, position);
        }
        View view=viewHolder.getConvertView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Fills the left-hand row with name, academic standing and a circular photo; a null bean
     * leaves the recycled row's old content.
     */
    private void setGuoYiBang(ViewHolder viewHolder, MingYiTangEntity.Data.ArrBean bean, int position){
        if(bean!=null){
            ImageView imageView = (ImageView) viewHolder.getWidgetView(R.id.gyb_image);
            LinearLayout layout = (LinearLayout) viewHolder.getWidgetView(R.id.gyb_layout);
            TextView headTxt = (TextView) viewHolder.getWidgetView(R.id.gyb_name);
            TextView textView = (TextView) viewHolder.getWidgetView(R.id.gyb_xueshudiwei);
            textView.setText(bean.getAcademiaPlace());
            headTxt.setText(bean.getName());
            ImageLoadUtil.displayCircleImage(getActivity(), bean.getPhotoUrl(), imageView, R.drawable.circle_icon, R.drawable.circle_icon);

        }
    }
    /**
     * Same fields as the left-hand row, but this layout's gyb_layout is cast to RelativeLayout, so
     * it must be one there or the cast throws.
     */
    private void setGuoYiBangTwo(ViewHolder viewHolder, MingYiTangEntity.Data.ArrBean bean, int position){
        if(bean!=null){
            ImageView imageView = (ImageView) viewHolder.getWidgetView(R.id.gyb_image);
            RelativeLayout layout = (RelativeLayout) viewHolder.getWidgetView(R.id.gyb_layout);
            TextView headTxt = (TextView) viewHolder.getWidgetView(R.id.gyb_name);
            TextView textView = (TextView) viewHolder.getWidgetView(R.id.gyb_xueshudiwei);
            textView.setText(bean.getAcademiaPlace());
            headTxt.setText(bean.getName());
            ImageLoadUtil.displayCircleImage(getActivity(), bean.getPhotoUrl(), imageView, R.drawable.circle_icon, R.drawable.circle_icon);

        }
    }
    /**
     * The layout for tabs other than 0 also shows the doctor's field of expertise.
     */
    private void setMingYiLu(ViewHolder viewHolder, MingYiTangEntity.Data.ArrBean bean, int position){
        if(bean!=null){
            ImageView imageView = (ImageView) viewHolder.getWidgetView(R.id.myl_image);
            TextView headTxt = (TextView) viewHolder.getWidgetView(R.id.myl_title);
            TextView textView1 = (TextView) viewHolder.getWidgetView(R.id.myl_xuewei);
            TextView textView2 = (TextView) viewHolder.getWidgetView(R.id.myl_content);
            textView1.setText(bean.getAcademiaPlace());
            headTxt.setText(bean.getName());
            ImageLoadUtil.displayCircleImage(getActivity(), bean.getPhotoUrl(), imageView, R.drawable.circle_icon, R.drawable.circle_icon);
            textView2.setText(bean.getGoodField());
        }
    }


}
