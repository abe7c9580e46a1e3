/*
 * Shows paged search results in a pull-to-refresh list for one of six kinds of content, picked by
 * the SearchIntentBean passed in through newFragment. initData reads that bean, initOtherView
 * picks the adapter for its search type, and getData sends the matching SearchRequest call. The
 * SearchRequestListener callbacks then fill the shared mList and advance mPageNum. Item clicks
 * open a detail screen, a web page, a chat or an appointment flow depending on the type, and paid
 * items pass through a PermissionDialog first. The clicked paid item is held in mEntity or
 * mEntity1 so that a PAY_SUCCESS event can open it afterwards.
 */
package com.bratezo.patient.business.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.bratezo.patient.R;
import com.bratezo.patient.business.aishaguannext.AishguanNextAdapter;
import com.bratezo.patient.business.aishaguannext.AishguanNextBean;
import com.bratezo.patient.business.department.DepartmentActivity;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorAdapter;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.departmentdoctordetail.DepartmentDoctorDetailActivity;
import com.bratezo.patient.business.doctordetail.DoctorDetailActivity;
import com.bratezo.patient.business.hospital.HospitalAdapter;
import com.bratezo.patient.business.hospital.HospitalBean;
import com.bratezo.patient.business.imchat.IMChatActivity;
import com.bratezo.patient.business.imchat.ImIntentBean;
import com.bratezo.patient.business.listenpatient.ListenPatientActivity;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleAdapter;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleBean;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.business.mingyitang.MingyiluAdapter;
import com.bratezo.patient.business.resource.ResourceAdapter;
import com.bratezo.patient.business.resource.ResourceBean;
import com.bratezo.patient.business.resourcebuy.activity.PermissionDialog;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.constant.GlobalConstant;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.patient.global.web.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */

public class SearchFragment extends BasePullableLvFragment<SearchRequest> implements SearchRequestListener {

    /**
     * Stores the bean under the "intentBean" key, the same key initData reads back, so the two
     * must stay in step.
     */
    public static SearchFragment newFragment(SearchIntentBean entity) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intentBean", entity);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Resource item waiting to be opened when a PAY_SUCCESS event arrives; set on a resource
     * click, and cleared by an aishaguan click and by startYiAn.
     */
    private ResourceBean mEntity;
    /**
     * Aishaguan item waiting for PAY_SUCCESS; set on an aishaguan click, and cleared by a resource
     * click and by startYiAn1.
     */
    private AishguanNextBean mEntity1;
    private SearchIntentBean mIntentBean;
    /**
     * Current keyword; it stays null until search is called, and getData sends no request while it
     * is empty unless the bean's isAll flag is set.
     */
    private String mSearchKey;
    private BaseAdapter mAdapter;
    /**
     * Raw list shared with whichever adapter initOtherView creates; it holds beans of the one type
     * that matches the search type, which the casts in onItemClick rely on.
     */
    private List mList;
    private View emptyView;

    /**
     * initOtherView, onItemClick and getData all read mIntentBean, so this must have run before
     * any of them.
     */
    @Override
    protected void initData() {
        mList = new ArrayList();
        mIntentBean = (SearchIntentBean) getArguments().getParcelable("intentBean");
    }

    /**
     * Each case hands the adapter the same mList, so the result callbacks only need to fill mList
     * and notify mAdapter.
     */
    @Override
    protected void initOtherView() {
        switch (mIntentBean.getSearchType()) {
            case HEALTHY_CIRCLE:
                mAdapter = new HealthyCircleAdapter(mList, mContext);
                setCrudeDivider();
                break;
            case RESOURCE:
                mAdapter = new ResourceAdapter(mList, mContext);
                setDivider();
                break;
            case HOSPITAL:
                mAdapter = new HospitalAdapter(mList, mContext);
                setDivider();
                break;
            case MINGYITANG:
                mAdapter = new MingyiluAdapter(mList, mContext);
                break;
            case KESHIDOCTOR:
                mAdapter = new DepartmentDoctorAdapter(mList, mContext, true);
                break;
            case AISHAGUAN:
                mAdapter = new AishguanNextAdapter(mList, mContext);
                break;
            default:
                break;
        }
        mPlv.setAdapter(mAdapter);
        // Only the department-doctor search starts without an empty view; it gets one later, when
        // a result page comes back empty.
        if (mIntentBean.getSearchType() != SearchType.KESHIDOCTOR) {
            emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_emptyview, null);
            mPlv.setEmptyView(emptyView);
        }
    }

    /**
     * Reopens the paid item that was last clicked. A click on one kind clears the other field, and
     * each start method clears its own, so at most one of the two is set here.
     */
    @Override
    protected void setEventBusListener(EventAction action) {
        if (action.type == EventType.PAY_SUCCESS) {
            if (mEntity != null) {
                startYiAn(mEntity);
            }
            if (mEntity1 != null) {
                startYiAn1(mEntity1);
            }
        }
    }

    /**
     * Dispatches on the search type; each case casts the clicked row to the bean type its adapter
     * shows.
     */
    @Override
    protected void onItemClick(int position) {
        switch (mIntentBean.getSearchType()) {
            case HEALTHY_CIRCLE:
                HealthyCircleBean healthyCircleBean = (HealthyCircleBean) mList.get(position);
                if (healthyCircleBean == null || StringUtils.isNull(healthyCircleBean.getDetail())) {
                    return;
                }
                // For a logged-in user the login message is joined after "&" to BaseUrl plus the
                // detail path; logged-out users get the bare URL.
                String url = ApiConstant.BaseUrl + healthyCircleBean.getDetail();
                if (UserManager.getInstance().isLogined()) {
                    url += "&" + GlobalConstant.getH5LoginMsg();
                }
                WebActivity.startActivity(mContext, "健康圈", url);
                break;
            case RESOURCE:
                final ResourceBean bean = (ResourceBean) mList.get(position);
                if (bean == null) {
                    break;
                }
                // Remembered so a later PAY_SUCCESS can open this resource; the aishaguan slot is
                // cleared so only this item reopens.
                mEntity = bean;
                mEntity1 = null;
                int resourceType = mIntentBean.getResourceType();
                String typeName = "";
                String typeCode="";
                // An empty or "0" auth type opens the resource at once; any other value goes
                // through the permission dialog.
                if (TextUtils.isEmpty(bean.getAuthType())) {
                    startYiAn(bean);
                } else if (bean.getAuthType().equals("0")) {
                  startYiAn(bean);
                } else {
                    // Maps the screen's resource type to the dialog's label and code, e.g. 1 gives
                    // "音频" and "1"; a value other than 0, 1 or 2 leaves both as empty strings.
                    if (resourceType == 0) {
                        typeName = "视频";
                        typeCode="0";
                    } else if (resourceType == 1) {
                        typeName = "音频";
                        typeCode="1";
                    } else if (resourceType == 2) {
                        typeName = "文献";
                        typeCode="2";
                    }
                 PermissionLookEntity entity=new PermissionLookEntity(typeName,bean.getResourceName(),bean.getPrice(),bean.getValidityPeriod(),bean.getId(),typeCode);
                    // The dialog reports through checkPermission. Only a true result opens the
                    // resource; otherwise the item stays in mEntity for the PAY_SUCCESS path.
                    new PermissionDialog(getActivity(), bean.getId(),bean.getAuthType(),entity, new PermissionDialog.PermissionListener() {
                        @Override
                        public void checkPermission(boolean check) {
                            if (check) {
                                startYiAn(bean);
                            }
                        }
                    });

                }
                break;
            case HOSPITAL:
                final HospitalBean entity = (HospitalBean) mList.get(position);
                DepartmentActivity.startActivity(mContext,entity);
                break;
            case MINGYITANG:
               final DoctorBean doctorBean = (DoctorBean) mList.get(position);
               DoctorDetailActivity.startActivity(mContext,doctorBean);
                break;
            case KESHIDOCTOR:
                final DepartmentDoctorBean departmentDoctorBean = (DepartmentDoctorBean) mList.get(position);
                if (departmentDoctorBean == null) {
                    break;
                }
                // Doctors whose isFree is "1" go through check for an existing appointment first;
                // all others open the doctor detail page by id.
                if ("1".equals(departmentDoctorBean.getIsFree())) {
                    check(departmentDoctorBean);
                } else {
                    DepartmentDoctorDetailActivity.startActivity(mContext, departmentDoctorBean.getId());
                }
                break;
            case AISHAGUAN:
                final AishguanNextBean entity1 = (AishguanNextBean) mList.get(position);
                if (entity1 == null) {
                    break;
                }
                mEntity1 = entity1;
                mEntity = null;
                if (TextUtils.isEmpty(entity1.getAuthType())) {
                    startYiAn1(entity1);
                } else if (entity1.getAuthType().equals("0")) {
                    startYiAn1(entity1);
                } else {
                    // Aishaguan items use the fixed label "艾痧罐" and type code "3", next after the
                    // resource codes 0 to 2.
                    PermissionLookEntity entity2=new PermissionLookEntity("艾痧罐",entity1.getTitle(),entity1.getPrice(),entity1.getValidityPeriod(),entity1.getId(),"3");
                    new PermissionDialog(getActivity(), entity1.getId(),entity1.getAuthType(),entity2, new PermissionDialog.PermissionListener() {
                        @Override
                        public void checkPermission(boolean check) {
                            if (check) {
                                startYiAn1(entity1);
                            }
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server, with the doctor id and "0", whether a consultation is still open. When
     * haveNotOver is "1" it starts a new booking through advanceInit; otherwise it opens the chat
     * for the returned appointmentId. optString gives an empty string for a missing key, so an
     * absent appointmentId ends here without opening anything.
     */
    private void check(final DepartmentDoctorBean bean) {
        HttpWebService.getInstance().checkAdvacne(bean.getId(), "0", new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if ("1".equals(jsonObject.optString("haveNotOver"))) {
                        advanceInit(bean);
                    } else {
                        //跳转到im聊天界面
                        String appointmentId = jsonObject.optString("appointmentId");
                        if (StringUtils.isNull(appointmentId)) {
                            return;
                        }
                        String serviceStart = jsonObject.optString("serviceStart");
                        ImIntentBean imIntentBean = new ImIntentBean();
                        imIntentBean.setAppointmentId(appointmentId);
                        // The chat allows cancelling only when serviceStart came back empty.
                        imIntentBean.setCanCancel(StringUtils.isNull(serviceStart));
                        imIntentBean.setFuwuType("0");
                        imIntentBean.setDoctorId(bean.getId());
                        imIntentBean.setDoctorName(bean.getName());
                        imIntentBean.setDoctorIcon(bean.getPhotoUrl());
                        imIntentBean.setHospitalName(bean.getHospital());
                        imIntentBean.setPosition(bean.getPosition());
                        imIntentBean.setDepartmentName(bean.getDepartment());
                        IMChatActivity.startActivity(mContext, imIntentBean);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorNo) {
                // The error code string is shown to the user as the toast text.
                showToast(errorNo);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Requests a pre-booking record, then opens ListenPatientActivity with 0, the record's id and
     * the doctor. A missing id arrives there as an empty string; only a JSON parse error shows the
     * retry toast.
     */
    public void advanceInit(final DepartmentDoctorBean bean) {
        HttpWebService.getInstance().advanceInit(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ListenPatientActivity.startActivity(mContext, 0, jsonObject.optString("id"), bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("预约预处理失败，请重试");
                }
            }

            @Override
            public void onFailure(String errorNo) {
                showToast(errorNo);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Opens an aishaguan item: with a video URL it uses YiYangAct to show the page and play the
     * video, otherwise a plain web page. Both paths append the login token and type=0 after "&".
     */
    private void startYiAn1(AishguanNextBean entity) {
        if (!TextUtils.isEmpty(entity.getVedioUrl())) {
            Intent i = new Intent(getActivity(), YiYangAct.class);
            i.putExtra(YiYangAct.WEB_URL_CODE, entity.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
            i.putExtra(YiYangAct.VIDEO_URL_CODE, entity.getVedioUrl());
            i.putExtra(YiYangAct.TITLE_CODE, "艾痧罐");
            startActivity(i);
        } else {
            WebActivity.startActivity(mContext, "艾痧罐", entity.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
        }
        // Cleared so a later PAY_SUCCESS does not reopen this item.
        mEntity1 = null;
    }

    /**
     * Resource type 0 opens YiYangAct with the token always appended and the resource URL as the
     * video. Other types open a web page, appending the token only when one exists.
     */
    private void startYiAn(ResourceBean bean) {
        if (mIntentBean.getResourceType() == 0) {

            Intent i = new Intent(getActivity(), YiYangAct.class);
            i.putExtra(YiYangAct.WEB_URL_CODE, bean.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
            i.putExtra(YiYangAct.VIDEO_URL_CODE, bean.getResourceUrl());// 视频播放地址
            i.putExtra(YiYangAct.TITLE_CODE, mIntentBean.getH5Title());
            startActivity(i);
        } else {
            if (!TextUtils.isEmpty(LoginActivity.getToken())){
                WebActivity.startActivity(mContext, mIntentBean.getH5Title(), bean.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
            }else {
                WebActivity.startActivity(mContext, mIntentBean.getH5Title(), bean.getDetailUrl());
            }
        }
        // Cleared so a later PAY_SUCCESS does not reopen this resource.
        mEntity = null;
    }

    @Override
    protected SearchRequest getHttpRequest() {
        return new SearchRequest(getActivity(), this);
    }

    /**
     * When isAll is set the list reloads from page 1 on every resume, so returning from a detail
     * or payment screen shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIntentBean.isAll()) {
            mPageNum = 1;
            getData();
        }
    }

    /**
     * Sends the request for the current page and keyword to the endpoint for the search type;
     * results return through the listener methods below. With no keyword and isAll false nothing
     * is sent, and refreshComplete stops the pull indicator instead.
     */
    @Override
    protected void getData() {
        if (mIntentBean.isAll() || !StringUtils.isNull(mSearchKey)) {
            switch (mIntentBean.getSearchType()) {
                case HEALTHY_CIRCLE:
                    mHttpRequest.searchHealthyCircle(mIntentBean.getHealthCircleType(), mPageNum, mSearchKey);
                    break;
                case RESOURCE:
                    mHttpRequest.searchResource(mPageNum, mIntentBean.getResourceType(), mSearchKey);
                    break;
                case HOSPITAL:
                    mHttpRequest.searchHospital(mPageNum, mSearchKey);
                    break;
                case MINGYITANG:
                    mHttpRequest.searchMytDoctor(mPageNum, mSearchKey);
                    break;
                case KESHIDOCTOR:
                    mHttpRequest.searchKeShiDoctorDoctor(mPageNum, mSearchKey);
                    break;
                case AISHAGUAN:
                    mHttpRequest.getAishaguanNextList( mIntentBean.getAiType(), mIntentBean.getAiClassIfyId(), mPageNum, mSearchKey);
                    break;
                default:
                    break;
            }
        } else {
            refreshComplete();
        }
    }

    /**
     * A new keyword always starts over at page 1, and the page-1 callback then clears the old
     * results.
     */
    public void search(String searchkey) {
        mSearchKey = searchkey;
        mPageNum = 1;
        getData();
    }

    /**
     * Page 1 replaces the list and later pages append. mPageNum rises only when a page brings
     * items: page 1 with 20 hospitals moves it to 2, and an empty page 2 leaves it at 2, so the
     * next load asks for page 2 again. An empty page shows the search empty view, inflated here if
     * it does not exist yet.
     */
    @Override
    public void onSearchHospitalSuccess(List<HospitalBean> list) {
        refreshComplete();
        if (mPageNum == 1) {
            mList.clear();
        }
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        } else {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_emptyview, null);
            }
            mPlv.setEmptyView(emptyView);
        }
    }

    /**
     * Same paging rule as onSearchHospitalSuccess, for resources.
     */
    @Override
    public void onSearchResourceSuccess(List<ResourceBean> list) {
        refreshComplete();
        if (mPageNum == 1) {
            mList.clear();
        }
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }else {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_emptyview, null);
            }
            mPlv.setEmptyView(emptyView);
        }
    }

    /**
     * Same paging rule as onSearchHospitalSuccess, for health circle posts.
     */
    @Override
    public void onSearchHealthCircleSuccess(List<HealthyCircleBean> list) {
        refreshComplete();
        if (mPageNum == 1) {
            mList.clear();
        }
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }else {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_emptyview, null);
            }
            mPlv.setEmptyView(emptyView);
        }
    }

    /**
     * Same paging rule as onSearchHospitalSuccess, for doctors.
     */
    @Override
    public void onSearchMytDoctorSuccess(List<DoctorBean> list) {
        refreshComplete();
        if (mPageNum == 1) {
            mList.clear();
        }
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }else {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_emptyview, null);
            }
            mPlv.setEmptyView(emptyView);
        }
    }

    /**
     * Same paging rule; for this type the empty view is first created here, since initOtherView
     * skips it.
     */
    @Override
    public void onSearchKeShiDoctorDoctorSuccess(List<DepartmentDoctorBean> list) {
        refreshComplete();
        if (mPageNum == 1) {//刷新将数据清空
            mList.clear();
        }
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        } else if (emptyView == null) {
            emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_emptyview, null);
            mPlv.setEmptyView(emptyView);
        } else {
            mPlv.setEmptyView(emptyView);
        }
    }

    /**
     * Same paging rule as the other callbacks, for aishaguan items.
     */
    @Override
    public void onAishaguanSuccess(List<AishguanNextBean> list) {
        refreshComplete();
        if (mPageNum == 1) {//刷新将数据清空
            mList.clear();
        }
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        } else if (emptyView == null) {
            emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_emptyview, null);
            mPlv.setEmptyView(emptyView);
        } else {
            mPlv.setEmptyView(emptyView);
        }
    }

    /**
     * Leaves mList and mPageNum unchanged, so the next load requests the same page again.
     */
    @Override
    public void onSearchFailure() {
        refreshComplete();
    }

    /**
     * Checks the downloaded path in order: it must exist, must not be a directory and must be
     * readable, each failure showing its own toast. Only names ending in ".pdf" (case-sensitive)
     * are opened; any other readable file is ignored.
     */
    @Override
    public void onDownloadSuccess(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            showToast("文件为空");
            return;
        }

        if (file.isDirectory()) {
            showToast("无法打开文件夹");
            return;
        }

        if (!file.canRead()) {
            showToast("该文件无法读取");
            return;
        }

        if (filePath.endsWith(".pdf")) {
            openPdfFile(filePath);
        }
    }

    private void openPdfFile(String filePath) {

        File file = new File(filePath);
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.addCategory(Intent.CATEGORY_DEFAULT);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        // On API 24 and later a freshly built default VmPolicy replaces the current one before the
        // file Uri is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        intent1.setDataAndType(uri, "application/pdf");
        startActivity(intent1);

    }
}
