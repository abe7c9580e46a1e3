package com.bratezo.yilingdoctor.wallet.request;

/**
 *     钱包模块接口
 */
public class WalletRequestMothed {
	/**
	 * 医护钱包余额查询
	 */
	public static final String URL_DOCTORACCOUNT_BALANCE = "/doctoraccount/balance";
	/**
	 * 账号查询
	 */
	public static final String URL_ACCOUNTNUM_QUERY = "/accountnum/query";
	/**
	 * 添加账号
	 */
	public static final String URL_ACCOUNTNUM_ADD = "/accountnum/add";
}
