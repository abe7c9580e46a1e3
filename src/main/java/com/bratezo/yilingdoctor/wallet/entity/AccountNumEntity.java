/*
 * A typed reply holding a list of account entries, each with an account type and account as
 * read-only strings. Data is the type argument of ResponseEntity.
 */
package com.bratezo.yilingdoctor.wallet.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

import java.util.List;

/**
 * /accountnum/query 的返回: data.arr[].{accountType, account}.
 */
public class AccountNumEntity extends ResponseEntity<AccountNumEntity.Data> {

    public static class Data {

        /**
         * Has no initializer, so it stays null unless the reply fills it.
         */
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public static class ArrBean {

            private String accountType;
            private String account;

            public String getAccountType() {
                return accountType;
            }

            public String getAccount() {
                return account;
            }
        }
    }
}
