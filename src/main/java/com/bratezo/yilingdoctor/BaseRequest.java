/*
 * Holds the host URL and user agent, both read once from the API singleton when this class loads.
 */
package com.bratezo.yilingdoctor;

import com.bratezo.yilingdoctor.business.common.API;

public class BaseRequest {

    public static final String URL = API.getInstance().getConfig().getHostUrl(); // 请求Url
    public static final String USER_AGENT = API.getInstance().getUserAgent();
}
