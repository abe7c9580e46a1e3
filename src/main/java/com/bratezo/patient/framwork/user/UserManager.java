package com.bratezo.patient.framwork.user;

import android.text.TextUtils;

import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.framwork.constant.SPContstant;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.yilingdoctor.business.common.API;

/**
 * The patient's session: the user JSON, account and password, kept in the app settings under the
 * SPContstant keys. Logged in means a login token and a stored user.
 */
public class UserManager {

    private static volatile UserManager instance;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public boolean isLogined() {
        return !TextUtils.isEmpty(LoginActivity.getToken())
                && !TextUtils.isEmpty(API.getInstance().getSetting().getString(SPContstant.USERBEAN));
    }

    /**
     * Never null: without a stored user an empty bean comes back.
     */
    public UserBean getUserBean() {
        String json = API.getInstance().getSetting().getString(SPContstant.USERBEAN);
        UserBean bean = TextUtils.isEmpty(json) ? null : JsonUtils.parseObject(json, UserBean.class);
        return bean == null ? new UserBean() : bean;
    }

    /**
     * Stores the user JSON; "" clears it.
     */
    public void setUserBean(String json) {
        API.getInstance().getSetting().setSetting(SPContstant.USERBEAN, json == null ? "" : json);
    }

    public String getPassword() {
        return nonNull(API.getInstance().getSetting().getString(SPContstant.PASSWORD));
    }

    public void setPassword(String password) {
        API.getInstance().getSetting().setSetting(SPContstant.PASSWORD, password == null ? "" : password);
    }

    public String getAccountNumber() {
        return nonNull(API.getInstance().getSetting().getString(SPContstant.ACCOUNT_NUMBER));
    }

    public void setAccountNumber(String accountNumber) {
        API.getInstance().getSetting().setSetting(SPContstant.ACCOUNT_NUMBER, accountNumber == null ? "" : accountNumber);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
