package com.bratezo.yilingdoctor.wallet.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 金额显示.
 */
public class MoneyUtil {

    /**
     * An amount as text with two decimals, rounded half up: "12.5" gives "12.50". Text that is no
     * number (empty, "null") shows "0.00".
     */
    public static String moneyFormat(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
