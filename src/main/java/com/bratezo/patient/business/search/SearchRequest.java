/*
 * Runs the search screens' paged list queries and one file download through the HttpWebService and
 * DownLoadManager singletons, and turns each callback into one call on the SearchRequestListener
 * held in mRequestListener. Each search passes an HttpCallback with three steps. Its onStart calls
 * dialogOn only when pageNum is 1. Its onSuccess calls dialogOff and parses the response's "arr"
 * array into beans. Its onFailure calls dialogOff, shows the message with showToast and reports
 * onSearchFailure. A JSONException while parsing goes to the same onSearchFailure, so the listener
 * gets no message telling bad data apart from a failed request.
 */
package com.bratezo.patient.business.search;

import android.app.Activity;

import com.bratezo.patient.business.aishaguannext.AishguanNextBean;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.hospital.HospitalBean;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleBean;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.business.resource.ResourceBean;
import com.bratezo.patient.framwork.http.DownLoadManager;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;

public class SearchRequest extends HttpBaseRequest<SearchRequestListener> {

    /**
     * Passes the activity and listener to HttpBaseRequest; every callback below reads the listener
     * back as mRequestListener.
     */
    public SearchRequest(Activity activity, SearchRequestListener requestListener) {
        super(activity, requestListener);
    }

    /**
     * Only page 1 calls dialogOn, yet dialogOff runs on every outcome. For pageNum 1 the order is
     * dialogOn, then dialogOff, then one listener call; for pageNum 2 only dialogOff and the
     * listener call happen.
     */
    public void searchHospital(final int pageNum, String keyword) {
        HttpWebService.getInstance().getHospitalList(pageNum, keyword, new HttpCallback() {
            @Override
            public void onStart() {
                if (pageNum == 1) {
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                try {
                    List<HospitalBean> beans = JsonUtils.parseArray(data, "arr", HospitalBean.class);
                    // The parsed list goes to the listener as returned, with no null check, unlike
                    // searchKeShiDoctorDoctor.
                    mRequestListener.onSearchHospitalSuccess(beans);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onSearchFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
                mRequestListener.onSearchFailure();
            }
        });
    }

    /**
     * scpid sits between pageNum and keyword, in the same order getResource takes them.
     */
    public void searchResource(final int pageNum, final int scpid, String keyword) {
        HttpWebService.getInstance().getResource(pageNum, scpid, keyword, new HttpCallback() {
            @Override
            public void onStart() {
                if (pageNum == 1) {
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                try {
                    List<ResourceBean> beans = JsonUtils.parseArray(data, "arr", ResourceBean.class);
                    mRequestListener.onSearchResourceSuccess(beans);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onSearchFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
                mRequestListener.onSearchFailure();
            }
        });
    }

    /**
     * The service method takes category first and pageNum before keyword; results arrive through
     * onSearchHealthCircleSuccess.
     */
    public void searchHealthyCircle(String category, final int pageNum, String keyword) {
        HttpWebService.getInstance().getHeanlthyCircleList(category, pageNum, keyword, new HttpCallback() {
            @Override
            public void onStart() {
                if (pageNum == 1) {
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                try {
                    List<HealthyCircleBean> beans = JsonUtils.parseArray(data, "arr", HealthyCircleBean.class);
                    mRequestListener.onSearchHealthCircleSuccess(beans);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onSearchFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
                mRequestListener.onSearchFailure();
            }
        });
    }

    /**
     * Unlike the searches, dialogOn runs on every call. The success data string is passed on as
     * the path to onDownloadSuccess, and a failure only shows a toast, with no listener callback.
     */
    public void download(String url, String path) {
        DownLoadManager.getInstance().download(url, path, new HttpCallback() {
            @Override
            public void onStart() {
                dialogOn();
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                mRequestListener.onDownloadSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
            }
        });
    }

    public void searchMytDoctor(final int pageNum, String keyword) {
        // The first argument 3 is fixed for this doctor search; only pageNum and keyword change
        // between calls.
        HttpWebService.getInstance().getDoctorList(3, pageNum, keyword, new HttpCallback() {
            @Override
            public void onStart() {
                if (pageNum == 1) {
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                try {
                    List<DoctorBean> beans = JsonUtils.parseArray(data, "arr", DoctorBean.class);
                    mRequestListener.onSearchMytDoctorSuccess(beans);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onSearchFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
                mRequestListener.onSearchFailure();
            }
        });
    }

    public void searchKeShiDoctorDoctor(final int pageNum, String keyword) {
        // getDepartmentDoctorList takes keyword before pageNum, the reverse of this method's own
        // parameter order.
        HttpWebService.getInstance().getDepartmentDoctorList(keyword, pageNum, new HttpCallback() {
            @Override
            public void onStart() {
                if (pageNum == 1) {
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                try {
                    List<DepartmentDoctorBean> beans = JsonUtils.parseArray(data, "arr", DepartmentDoctorBean.class);
                    // A null list falls through to onSearchFailure, as a JSONException does, so
                    // success is reported only for a non-null list; an empty list still counts as
                    // success.
                    if (beans != null) {
                        mRequestListener.onSearchKeShiDoctorDoctorSuccess(beans);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                mRequestListener.onSearchFailure();
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                // Here the listener hears of the failure before the toast is shown, the reverse of
                // the other handlers.
                mRequestListener.onSearchFailure();
                showToast(msg);
            }
        });
    }

    /**
     * type and pageName are forwarded unchanged, and keyword comes before pageNum in the service
     * call; results arrive through onAishaguanSuccess.
     */
    public void getAishaguanNextList(final int type, final String pageName, final int pageNum, String keyword) {
        HttpWebService.getInstance().getAishaguanNextList(type, pageName, keyword, pageNum, new HttpCallback() {
            @Override
            public void onStart() {
                if (pageNum == 1) {
                    dialogOn();
                }
            }

            @Override
            public void onSuccess(String data) {
                dialogOff();
                try {
                    List<AishguanNextBean> beans = JsonUtils.parseArray(data, "arr", AishguanNextBean.class);
                    mRequestListener.onAishaguanSuccess(beans);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onSearchFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogOff();
                showToast(msg);
                mRequestListener.onSearchFailure();
            }
        });
    }
}
