package com.bratezo.yilingdoctor.wallet.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * /doctoraccount/balance 的返回: data.balance, the doctor's balance in yuan.
 */
public class WalletEntity extends ResponseEntity<WalletEntity.Data> {

    public static class Data {

        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
