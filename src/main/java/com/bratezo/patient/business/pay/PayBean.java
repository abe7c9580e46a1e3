package com.bratezo.patient.business.pay;

/**
 * An order waiting for payment: its id and the payment sign for the pay SDK.
 */
public class PayBean {

    private String id;
    private String sign;

    public String getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }
}
