package com.bratezo.patient.business.myinformation;

/**
 * Paths relative to the base URL. AccountRequests appends them to URL.
 */
public class AccountRequestMethods {
    /** 资源购买<br>
     * method: POST<br>
     * json: {"pageNum":"", "pageSize":""}*/
    public static String URL_PLATFORMRESOURCE_QUERY = "/platformresource/query";

    /** 查询我的消息<br>
     * method: POST<br>
     * json: {"pageNum":"", "pageSize":""}*/
    public static String URL_PLATFORMMESSAGE_LIST = "/platformmessage/list";
}
