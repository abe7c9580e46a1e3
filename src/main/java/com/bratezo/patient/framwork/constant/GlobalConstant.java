/*
 * Holds project-wide settings: a debug switch, builders for the H5 login query, and upload and
 * base URL pairs for two environments.
 */
package com.bratezo.patient.framwork.constant;

import com.bratezo.patient.business.login.LoginActivity;

/******************
 * ClassName: GlobalConstant <br/>
 * 功能说明：整个项目的全局变量
 ******************/
public class GlobalConstant {

    /**
     * Not final, so code can switch it at runtime.
     */
    public static boolean DEBUG = true;

    /**
     * H5地址拼接信息
     */
    public static String getH5LoginMsg() {
        // Reads the token on every call, so the result always follows the current login. The type
        // stays fixed at 0.
        return "type=" + 0 + "&x-auth-token=" + LoginActivity.getToken();
    }

    /**
     * 图片上传的url地址
     */
    public static final String qaUploadUrl = "";
    public static final String apiUploadUrl = "";

    /**
     * 域名url
     */
    public static final String qaBaseUrl = "http://203.0.113.10/mobile";
    public static final String apiBaseUrl = "http://api.example/mobile";

}
