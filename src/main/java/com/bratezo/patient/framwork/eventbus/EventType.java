package com.bratezo.patient.framwork.eventbus;

/**
 * Event kinds carried in EventAction.type. BaseFragment drops events whose type is null, so every
 * post needs one of these. INTENT_LOGIN is also posted by HttpManager.post when a response carries
 * state 5.
 */
public enum EventType {

    /**
     * 重置密码成功
     */
    RESETPWD_SUCCESS,
    /**
     * 修改姓名回调
     */
    NAME_CALLBACK,
    /**
     * 删除照片
     */
    DELETE_PHOTO,
    /**
     * 健康关注筛选回调
     */
    HEALTHY_CIRCLE_SCREEN_CALLBACK,
    /**
     * 刷新健康动态
     */
    REFRESH_HEALTHY_CIRCLE,
    /**
     * 去登录界面
     */
    INTENT_LOGIN,
    /**
     * 登录成功
     */
    LOGIN_SUCCESS,
    /**
     * 健康档案 修改就诊状态
     */
    HEALTH_RECORD_UPDATE_RECORD_STATE,
    /**
     * 健康档案 删除病历记录
     */
    HEALTH_RECORD_DELETE_RECORD,
    /**
     * 健康档案 删除转诊记录
     */
    HEALTH_RECORD_DELETE_RECORD_REF,
    /**
     * 保存预约信息成功
     */
    SAVE_ADVANCE_SUCCESS,
    /**
     * 保存编辑个人资料成功
     */
    EDIT_INFORMATION_CALLBACK,
    /**
     * 继续预约
     */
    MY_SERVER_CONTINUE_ADVANCE,
    /**
     * 去评价
     */
    MY_SERVER_GO_EVALAUTE,
    /**
     * 前往就诊
     */
    MY_SERVER_OK_VISIT,
    /**
     * 筛选回调
     */
    MY_SERVER_SCREEN_CALLBACK,
    /**
     * 评价完成
     */
    MY_SERVER_EVALUATE_SUCCESS,
    /**
     * 取消预约
     */
    MY_SERVER_CANCEL_ADVANCE,

    /**
     * 杀掉进程 但是要发送个通知关闭进程已经打开的界面
     */
    PROGRESS_KILL,
    /**
     * 杀掉进程 但是要发送个通知关闭进程已经打开的界面
     */
    ACTIVITY_KILL,

    PAY_SUCCESS,


    /**
     * 微信支付
     */
    WX_PAY_SUCCESS,
    WX_PAY_FAILD,

    //更新未读标记 综合列表
    IM_ISREAD,

    //删除疫苗记录
    YIMIAO_DEL,
    CLIENTID

}
