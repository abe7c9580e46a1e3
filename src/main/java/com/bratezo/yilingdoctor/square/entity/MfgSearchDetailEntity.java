/*
 * Response type for a recipe detail. The Data class is the ResponseEntity payload and holds the
 * eight text sections, named by the field comments.
 */
package com.bratezo.yilingdoctor.square.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

public class MfgSearchDetailEntity extends ResponseEntity<MfgSearchDetailEntity.Data>{

	/**
	 * Each field is null until it is set, and the accessors add no defaults or checks, so code
	 * that shows these strings must accept null.
	 */
	public static class Data {
        //名称
		private String recipeName;
		//方剂来源
		private String provenance;
		//药物组成
		private String crudeDrugs;
		//功效
		private String effect;
		//主治
		private String mainCure;

		//用法
		private String usageDesc;
		//病案
		private String typicalCase;
		//历史
		private String original;
		/**
		 * The accessors are not in the same order as the fields; each one reads or writes only the
		 * field it is named after.
		 */
		public String getProvenance() {
			return provenance;
		}

		public void setProvenance(String provenance) {
			this.provenance = provenance;
		}

		public String getRecipeName() {
			return recipeName;
		}

		public void setRecipeName(String recipeName) {
			this.recipeName = recipeName;
		}

		public String getCrudeDrugs() {
			return crudeDrugs;
		}

		public void setCrudeDrugs(String crudeDrugs) {
			this.crudeDrugs = crudeDrugs;
		}

		public String getEffect() {
			return effect;
		}

		public void setEffect(String effect) {
			this.effect = effect;
		}

		public String getUsageDesc() {
			return usageDesc;
		}

		public void setUsageDesc(String usageDesc) {
			this.usageDesc = usageDesc;
		}

		public String getOriginal() {
			return original;
		}

		public void setOriginal(String original) {
			this.original = original;
		}

		public String getTypicalCase() {
			return typicalCase;
		}

		public void setTypicalCase(String typicalCase) {
			this.typicalCase = typicalCase;
		}

		public String getMainCure() {
			return mainCure;
		}

		public void setMainCure(String mainCure) {
			this.mainCure = mainCure;
		}



	}
	
}
