/*
 * Plain data holder: a name and a list of iteminfo entries, each with five strings that
 * Mfg_itemView.initData copies one to one into its text views.
 */
package com.bratezo.yilingdoctor.square.entity;

import java.util.List;

public class MfgInfo {

	private String name;
	
	/**
	 * Stays null until setList is called; getList returns this same reference, so changes made by
	 * callers show up here.
	 */
	private List<iteminfo> list;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<iteminfo> getList() {
		return list;
	}
	public void setList(List<iteminfo> list) {
		this.list = list;
	}

	/**
	 * Has no checks or defaults: any field not set stays null, and setText(null) on a TextView
	 * shows empty text.
	 */
	public static class iteminfo{
		private String name;
		private String zhengzhuang;
		
        private String zhengzhuang_leixing;
		public String getZhengzhuang_leixing() {
			return zhengzhuang_leixing;
		}
		public void setZhengzhuang_leixing(String zhengzhuang_leixing) {
			this.zhengzhuang_leixing = zhengzhuang_leixing;
		}
		private String zhize;
		private String gongxiao;
		public String getZhize() {
			return zhize;
		}
		public void setZhize(String zhize) {
			this.zhize = zhize;
		}
		public String getGongxiao() {
			return gongxiao;
		}
		public void setGongxiao(String gongxiao) {
			this.gongxiao = gongxiao;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getZhengzhuang() {
			return zhengzhuang;
		}
		public void setZhengzhuang(String zhengzhuang) {
			this.zhengzhuang = zhengzhuang;
		}
	}
	
}
