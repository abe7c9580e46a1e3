/*
 * Endpoint paths for the children and immune plan calls, appended to BaseRequest.URL by the
 * request helpers; the class only adds these constants.
 */
package com.bratezo.patient.business.ertongyimiao.request;

import com.bratezo.yilingdoctor.BaseRequest;

public class YiMiaoRequestMothed extends BaseRequest {
    public static final String URL_CHILDREN_LIST = "/children/list";

    public static final String URL_CHILDREN_SAVE = "/children/save";

    public static final String URL_CHILDREN_DELETE = "/children/delete";

    public static final String URL_IMMUNEPLAN_LIST = "/immuneplan/list";
}
