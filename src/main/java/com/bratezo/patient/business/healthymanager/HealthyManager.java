/*
 * Maps a test id string to that test's display name, its H5 page address, its start-screen
 * drawable and its start prompt, each through a switch on the same id. Unknown ids fall back to an
 * empty string or to a default drawable. The activity in this package calls getUrl to open the
 * page for a tapped tile.
 */
package com.bratezo.patient.business.healthymanager;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.constant.GlobalConstant;

public class HealthyManager {
	/**
	 * Id "9" has a name here but no case in getUrl, so its address lookup returns an empty string.
	 * A null id throws NullPointerException, as any switch on a String does.
	 */
	public static String getName(String gameId){
		switch (gameId) {
		case "1":
			return "中医体质";
		case "2":
			return "测亚健康";
		case "3":
			return "生存质量";
		case "4":
			return "慢性病自测";
		case "5":
			return "精神情志";
		case "6":
			return "腑脏检测";
		case "7":
			return "更年期";
		case "9":
			return "儿童疫苗";
		case "8":
			return "排卵期检测";
		case "17":
			return "睡眠质量";

		default:
			return "";
		}
	}
	
	/**
	 * Builds base URL + "?" + the login query from GlobalConstant.getH5LoginMsg(), read fresh on
	 * each call; ids 6, 7 and 8 also append "&channel=2". For example, id "6" yields
	 * URL_H5_FUZANGINDEX?<login query>&channel=2, and unknown ids yield "".
	 */
	public static String getUrl(String gameId){
		switch (gameId) {
		case "1":
			return ApiConstant.URL_H5_ZHONGYITIZHI+"?"+ GlobalConstant.getH5LoginMsg();
		case "2":
			return ApiConstant.URL_H5_SUBHEALTHINDEX+"?"+GlobalConstant.getH5LoginMsg();
		case "3":
			return ApiConstant.URL_H5_QUALITYLIFE+"?"+GlobalConstant.getH5LoginMsg();
		case "4":
			return ApiConstant.URL_H5_CHRONICDISEASE+"?"+GlobalConstant.getH5LoginMsg();
		case "5":
			return ApiConstant.URL_H5_JINGSHENQINGZHI+"?"+GlobalConstant.getH5LoginMsg();
		case "6":
			return ApiConstant.URL_H5_FUZANGINDEX+"?"+GlobalConstant.getH5LoginMsg()+"&channel=2";
		case "7":
			return ApiConstant.URL_H5_GENGNIANQI+"?"+GlobalConstant.getH5LoginMsg()+"&channel=2";
		case "8":
			return ApiConstant.URL_H5_PAILUANQI+"?"+ GlobalConstant.getH5LoginMsg()+"&channel=2";
		case "17":
			return ApiConstant.URL_H5_SHUIMIANZHILINAG+"?"+GlobalConstant.getH5LoginMsg();
		default:
			return "";
		}
	}
	
	public static int getStartTestLogo(String gameId){
		switch (gameId) {
		case "1":
			return R.drawable.ic_starttest_zhongyitizhi;
		case "2":
			return R.drawable.ic_starttest_ceyajiankang;
		case "3":
			return R.drawable.ic_starttest_shengcunzhiliang;
		case "4":
			return R.drawable.ic_starttest_manxingbingzice;
		case "5":
			return R.drawable.ic_starttest_jingshenqingzhi;
		case "6":
			return R.drawable.ic_starttest_zangfujiance;
		case "7":
			return R.drawable.gennianqijiance;
		case "8":
			return R.drawable.pailuanqijiance;
		case "17":
			return R.drawable.ic_shuimianzhiliang;
		default:
			// Unknown ids get the same drawable as id "1" instead of an empty value.
			return R.drawable.ic_starttest_zhongyitizhi;
		}
	}
	
	/**
	 * Every id, listed or not, yields the same prompt text.
	 */
	public static String getStartTestString(String gameId){
		switch (gameId) {
		case "1":
		case "2":
		case "3":
		case "4":
		case "5":
		case "6":
		case "7":
		case "8":
			return "请准确填写，以便得到精确的测评结果和身体状况报告";
		default:
			return "请准确填写，以便得到精确的测评结果和身体状况报告";
		}
	}
}
