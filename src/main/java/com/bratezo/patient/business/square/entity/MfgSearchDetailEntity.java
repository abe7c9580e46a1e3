/*
 * Typed response for a detail query. MfgSearchDetailEntity fixes the ResponseEntity payload type
 * to Data, and Data holds eleven string fields with matching getters and setters. No value is
 * converted, trimmed or checked, so any field never set stays null and callers must handle that
 * before display. The class adds no behaviour of its own beyond this typing.
 */
package com.bratezo.patient.business.square.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * The type argument tells the inherited ResponseEntity which class its payload is.
 */
public class MfgSearchDetailEntity extends
        ResponseEntity<MfgSearchDetailEntity.Data> {

    /**
     * Being static, Data can be created without an enclosing MfgSearchDetailEntity instance.
     */
    public static class Data {
        /**
         * The eleven fields are independent; setting one never touches another.
         */
        private String taboo;
        private String secondaryCure;
        private String dosageForm;
        private String provenance;
        private String recipeName;
        private String crudeDrugs;
        private String effect;
        private String usageDesc;
        private String original;
        private String typicalCase;
        private String mainCure;

        /**
         * Each getter returns the stored reference as is, null included.
         */
        public String getTaboo() {
            return taboo;
        }

        public void setTaboo(String taboo) {
            this.taboo = taboo;
        }

        public String getSecondaryCure() {
            return secondaryCure;
        }

        public void setSecondaryCure(String secondaryCure) {
            this.secondaryCure = secondaryCure;
        }

        public String getDosageForm() {
            return dosageForm;
        }

        public void setDosageForm(String dosageForm) {
            this.dosageForm = dosageForm;
        }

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
