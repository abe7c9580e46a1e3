/*
 * Response type whose Data payload holds only a list of ChuFangBean prescriptions in arr. It has
 * no logic beyond the getter and setter.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

public class AddPrescriptEntity extends ResponseEntity<AddPrescriptEntity.Data>{
    public static class Data{
         private List<ChuFangBean> arr;

        public List<ChuFangBean> getArr() {
            return arr;
        }

        public void setArr(List<ChuFangBean> arr) {
            this.arr = arr;
        }
    }
}
