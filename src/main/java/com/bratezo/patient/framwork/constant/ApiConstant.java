/*
 * Builds every server endpoint by joining BaseUrl with a path when the class is first loaded. Java
 * runs static initializers in textual order, so BaseUrl must stay declared first. Each URL is a
 * finished string after loading, so changing BaseUrl or the API config later does not rebuild any
 * of them.
 */
package com.bratezo.patient.framwork.constant;

import com.bratezo.patient.framwork.utils.DevUtils;
import com.bratezo.yilingdoctor.business.common.API;

/******************
 * ClassName: ApiConstant <br/>
 * 功能说明：所有的url拼接集中到这个类
 ******************/
public class ApiConstant {

    /**
     * Read once from the API config when the class loads. If this line moved below the URLs, they
     * would be built from null and come out as "null/user/login". Each path starts with "/", so a
     * host URL that ends in a slash gives a double slash.
     */
    public static String BaseUrl = API.getInstance().getConfig().getHostUrl();
    /**
     * Copied from DevUtils at load time. Later changes in DevUtils are not seen here.
     */
    public static String UploadUrl = DevUtils.UploadUrl;

    /**
     * The fields up to URL_RESOURCE_DOCTOR are not final, so code can reassign one at runtime.
     * That replaces only that field and leaves every other URL as it was.
     */
    public static String URL_LOGIN = BaseUrl + "/user/login";
    public static String URL_PATIENT_QUERY = BaseUrl + "/patient/query";
    public static String URL_APPTOKEN_GETOSS = BaseUrl + "/apptoken/getoss";
    public static String URL_USER_VERIFICATION = BaseUrl + "/user/verification";
    public static String URL_USER_RESETPASS = BaseUrl + "/user/resetpass";
    public static String URL_CHANGE_PWD = BaseUrl + "/user/changepass";

    public static String URL_REGISTER = BaseUrl + "/patient/register";

    public static String URL_CHECKVERIFYCODE = BaseUrl + "/user/checkverifycode";
    public static String URL_CHECK_PHONE = BaseUrl + "/user/checkphone";

    public static String URL_CHECK_LOGINNAME = BaseUrl + "/user/checkloginname";

    public static String URL_RESOURCE_PUBLIC = BaseUrl + "/resource/public";

    public static String URL_HOSPITAL_LIST = BaseUrl + "/hospital/list";

    public static String URL_DEPARTMENT_LIST = BaseUrl + "/department/list";

    public static String URL_DEPARTMENT_DOCTOR_LIST = BaseUrl + "/doctor/finddoctor";

    public static String URL_DOCTOR_FAMOUSLIST = BaseUrl + "/doctor/famouslist";

    public static String URL_RESOURCE_DOCTOR = BaseUrl + "/resource/doctor";

    /**
     * From here on the fields are final, so their values are fixed once the class has loaded.
     */
    public static final String URL_MEDICALRECORD_LISTDOCTOR = BaseUrl + "/medicalrecord/listdoctor";

    public static final String URL_DOCTORCIRCLE_LIST = BaseUrl + "/doctorcircle/list";

    public static final String URL_HEALTHYCIRCLE_TABS = BaseUrl + "/dict/technique";

    public static final String URL_HEALTHYCIRCLE_List = BaseUrl + "/post/list";

    public static final String URL_HEALTHYCIRCLE_ADD = BaseUrl + "/post/save";

    public static final String URL_TESTRESULT_LIST = BaseUrl + "/selfratehealth/list";

    public static final String URL_HEALTH_RECORD_LIST = BaseUrl + "/physicalresult/list";

    public static final String URL_HEALTH_RECORD_DELETE = BaseUrl + "/physicalresult/delete";

    public static final String URL_HEALTH_RECORD_SAVE = BaseUrl + "/physicalresult/save";

    public static final String URL_HEALTH_RECORD_DETAIL = BaseUrl + "/physicalresult/detail";

    public static final String URL_HEALTH_RECORD_EDIT = BaseUrl + "/physicalresult/edit";

    public static final String URL_ADVANCE_SAVE = BaseUrl + "/appointment/save";

    public static final String URL_DOCTOR_EVALUATE_LIST = BaseUrl + "/evaluate/list";

    //评价列表
    public static final String URL_EVALUATE_LIST = BaseUrl + "/evaluate/bypatient";
    //预约记录规划列表
    public static final String URL_APPOINTMENT_QUERY = BaseUrl + "/scrapingcupping/list";

    //拔罐部位
    public static final String URL_DICT_SCCATEGORY = BaseUrl + "/dict/sccategory";

    //个人中心病历列表
    public static final String URL_MEDICALRECORD_QUERYPUBLIC = BaseUrl + "/medicalrecord/querypublic";

    //病例详情
    public static final String URL_MEDICALRECORD_DETAIL = BaseUrl + "/medicalrecord/detail";

    //检查预约合法性
    public static final String URL_CHECK_ADVANCE = BaseUrl + "/appointment/check";

    //预约 提醒
    public static final String URL_NOTIFY_ADVANCE = BaseUrl + "/appointment/notify";

    //预约详情
    public static final String URL_ADVANCE_DETAIL = BaseUrl + "/appointment/patientdetail";

    // 退款
    public static final String URL_ADVANCE_REFUND = BaseUrl + "/appointment/refund";

    //修改手机号
    public static final String URL_CHANGE_PHONE = BaseUrl + "/user/modifyphone";

    //登出
    public static final String URL_LOGOUT = BaseUrl + "/user/logout";

    //意见反馈
    public static final String URL_FEEDBACK = BaseUrl + "/feedBack/saveFeedBack";

    //编辑个人资料
    public static final String URL_EDIT_INFORMATION = BaseUrl + "/patient/edit";

    //预约列表
    public static final String URL_ADVANCE_LIST = BaseUrl + "/appointment/patientlist";

    //预约评论
    public static final String URL_EVALUATE_DOCTOR = BaseUrl + "/appointment/comment";

    //医生详情
    public static final String URL_DOCTOR_DETAIL = BaseUrl + "/doctor/detail";

    // 确认就诊
    public static final String URL_OK_VISIT = BaseUrl + "/appointment/confirmVisit";

    //获取地区列表

    public static final String URL_GET_REGION = BaseUrl + "/dict/region";

    //预约初始化

    public static final String URL_ADVANCE_INIT = BaseUrl + "/appointment/init";

    /**
     * Endpoint used to fetch app information, as its constant name suggests.
     */
    public static final String URL_GET_VERSION = BaseUrl + "/appinfo/detail";

    //病人主诉
    public static final String URL_GET_ZHUSU = BaseUrl + "/appointment/patientDescList";

    /**
     * Joins BaseUrl with the children list path.
     */
    public static final String URL_GET_CHILD = BaseUrl + "/children/list";


    //H5地址
    public static final String URL_H5_HOME = BaseUrl + "/selfratehealth/patientindex";

    /**
     * The H5 page URLs are built the same way. GlobalConstant.getH5LoginMsg builds the login query
     * text these pages may need.
     */
    public static final String URL_H5_ZHONGYITIZHI = BaseUrl + "/physique/physiqueAddPage";

    public static final String URL_H5_CHRONICDISEASE = BaseUrl + "/questionnaire/chronicdisease";

    public static final String URL_H5_JINGSHENQINGZHI = BaseUrl + "/spiritual/init";

    public static final String URL_H5_QUALITYLIFE = BaseUrl + "/questionnaire/qualityLife";

    public static final String URL_H5_SUBHEALTHINDEX = BaseUrl + "/subHealth/subHealthIndex";

    public static final String URL_H5_FUZANGINDEX = BaseUrl + "/consultation/zangfuindex";

    public static final String URL_H5_GENGNIANQI = BaseUrl + "/menopause/index";

    public static final String URL_H5_PAILUANQI = BaseUrl + "/ovulate/index";

    public static final String URL_H5_SHUIMIANZHILINAG = BaseUrl + "/sleepQuality/index";

    /**
     * This path already carries its query string with type=0 and productType=1. Any further
     * parameters must be joined with "&", not "?".
     */
    public static final String URL_H5_ABOUT_US = BaseUrl + "/jsp/about_us.jsp?type=0&productType=1";




}
