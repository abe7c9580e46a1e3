/*
 * Response type whose Data payload holds a list of ChangeMessageBean items in arr. It only stores
 * and returns that list, with no checks or conversion.
 */
package com.bratezo.yilingdoctor.yianguan.utils.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.utils.entity.ChangeMessageBean;

import java.util.List;

public class GuanLiaoShouFaEntity extends ResponseEntity<GuanLiaoShouFaEntity.Data> {


    public static class Data{
        private List<ChangeMessageBean> arr;

        public List<ChangeMessageBean> getArr() {
            return arr;
        }

        public void setArr(List<ChangeMessageBean> arr) {
            this.arr = arr;
        }
    }
}
