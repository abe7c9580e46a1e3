/*
 * A typed reply holding a list of appointment rows. Each row carries the patient's name, age and
 * sex, the order time, service type, follow flag and cancel reason, all as read-only strings. Data
 * is the type argument of ResponseEntity.
 */
package com.bratezo.yilingdoctor.myservice.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /appointment/query 的返回: data.arr[].{name, age, sex, orderTime, serviceType, isFollow, cancelReason}.
 */
public class MyServiceEntity extends ResponseEntity<MyServiceEntity.Data> {

    public static class Data {

        /**
         * Has no initializer, so it stays null unless the reply fills it.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String name;
            /**
             * age and isFollow are kept as text like every other field; no number or flag
             * conversion is done here.
             */
            private String age;
            private String sex;
            private String orderTime;
            private String serviceType;
            private String isFollow;
            private String cancelReason;

            public String getName() {
                return name;
            }

            public String getAge() {
                return age;
            }

            public String getSex() {
                return sex;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getIsFollow() {
                return isFollow;
            }

            public String getCancelReason() {
                return cancelReason;
            }
        }
    }
}
