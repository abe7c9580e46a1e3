package com.bratezo.patient.framwork.manager;

import com.bratezo.patient.business.mingyitang.util.DoctorUtils;

/**
 * Display names of the server's type codes.
 */
public class StringTypeManager {

    /**
     * Doctor title code ("0" to "8") to its name; unknown codes give "".
     */
    public static String getPosition(String code) {
        return DoctorUtils.getZhiWei(code);
    }

    /**
     * Service type code to its name, as the service lists show it; unknown codes give "".
     */
    public static String getServerType(String code) {
        if (code == null) {
            return "";
        }
        switch (code) {
            case "0":
                return "图文咨询";
            case "1":
                return "视频服务";
            case "2":
                return "痧疗服务";
            case "3":
                return "罐疗服务";
            case "4":
                return "艾灸服务";
            case "5":
                return "音频服务";
            default:
                return "";
        }
    }
}
