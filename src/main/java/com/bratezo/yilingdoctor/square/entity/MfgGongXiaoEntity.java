/*
 * A typed reply holding a list of category entries. Each entry pairs the category name from the
 * reply with a local selection flag, which starts false. Data is the type argument of
 * ResponseEntity.
 */
package com.bratezo.yilingdoctor.square.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /dict/recipeeffect 的返回: data.arr[].categoryName, the recipe efficacy categories.
 */
public class MfgGongXiaoEntity extends ResponseEntity<MfgGongXiaoEntity.Data> {

    public static class Data {

        /**
         * Has no initializer, so it stays null unless the reply fills it.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String categoryName;
            /**
             * 宫格中是否选中 (local only, not sent by the server)
             */
            private boolean select;

            public String getCategoryName() {
                return categoryName;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * Lets a grid toggle selection on the rows in place, with no copy of the list.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
