/*
 * Callbacks from XueShuChuanChengReqeust to the fragment: a page of resources (possibly null), a
 * failed page, or a downloaded file's path.
 */
package com.bratezo.patient.business.xueshuchuancheng;

import com.bratezo.patient.business.resource.ResourceBean;

import java.util.List;

public interface XueShuChuanChengReqeustListener {
    void onResoureceSuccess(List<ResourceBean> list);
    void onResourceFailure();
    void onDownloadSuccess(String path);
}
