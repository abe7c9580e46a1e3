/*
 * Models a grouped search reply in three levels: Data holds total and the list of groups arr, each
 * ArrBean names a group and holds its recipes, and each RecipesBean is one recipe. Callers walk
 * arr and then each group's recipes.
 */
package com.bratezo.patient.business.square.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * Reply of the recipe search: data.total and data.arr[].{name, recipes[]}, the recipes grouped by name.
 */
public class MfgSearchEntity extends ResponseEntity<MfgSearchEntity.Data> {

    public static class Data {

        /**
         * total is a primitive int, so it reads 0 when parsing leaves it unset. No code here ties
         * it to the size of arr.
         */
        private int total;
        private List<ArrBean> arr;

        public int getTotal() {
            return total;
        }

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String name;
            private List<RecipesBean> recipes;

            public String getName() {
                return name;
            }

            /**
             * The group name can be replaced after parsing, while the recipes list has no setter.
             */
            public void setName(String name) {
                this.name = name;
            }

            public List<RecipesBean> getRecipes() {
                return recipes;
            }

            /**
             * One recipe, whose fields are all strings and read-only.
             */
            public static class RecipesBean {

                private String id;
                private String recipeName;
                private String illnessName;
                private String symptomName;
                private String cureRule;
                private String effect;

                public String getId() {
                    return id;
                }

                public String getRecipeName() {
                    return recipeName;
                }

                public String getIllnessName() {
                    return illnessName;
                }

                public String getSymptomName() {
                    return symptomName;
                }

                public String getCureRule() {
                    return cureRule;
                }

                public String getEffect() {
                    return effect;
                }
            }
        }
    }
}
