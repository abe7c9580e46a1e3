package com.bratezo.patient.framwork.utils;

import com.bratezo.patient.framwork.constant.GlobalConstant;

/**
 * Picks the QA or the production value of the build-dependent addresses by GlobalConstant.DEBUG.
 */
public class DevUtils {

    /**
     * 图片上传地址
     */
    public static String UploadUrl = GlobalConstant.DEBUG ? GlobalConstant.qaUploadUrl : GlobalConstant.apiUploadUrl;
}
