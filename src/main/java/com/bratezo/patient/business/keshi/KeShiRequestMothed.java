/*
 * Holds the endpoint paths that KeShiRequest appends directly after BaseRequest.URL; each path
 * starts with a slash.
 */
package com.bratezo.patient.business.keshi;

public class KeShiRequestMothed {
    public static final String URL_DEPARTMENT_LISTPLATFORMDEPARTMENT = "/department/listplatformdepartment";
    public static final String URL_USER_SETCID = "/user/setcid";
    public static final String URL_REDDOTMARK_HAVENEW = "/reddotmark/havenew";
    public static final String URL_REDDOTMARK_READ = "/reddotmark/read";
}
