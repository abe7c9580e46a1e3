package com.bratezo.patient.business.suifangdanlist.request;

import com.bratezo.yilingdoctor.business.common.API;

/**
 * 随访单接口
 * 
 */
public class SuiFangDanRequestMothed {

	/**
	 * 获取随访单列表
	 */
	public final static String URL_FOLLOWVISIT_LIST = API.getInstance().getConfig().getHostUrl() + "/followvisit/list";

	/**
	 * 获取随访单详情
	 * 
	 */
	public final static String URL_FOLLOWVISIT_DETAIL = API.getInstance().getConfig().getHostUrl() + "/followvisit/detail";

	/**
	 * 保存随访单
	 */
	public final static String URL_FOLLOWVISIT_SAVEFOLLOWVISIT = API.getInstance().getConfig().getHostUrl() + "/followvisit/saveFollowVisit";

}
