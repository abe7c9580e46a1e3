/*
 * A mutable holder for four login strings: user name, password, app key and app secret, each read
 * and written through its own getter and setter.
 */
package com.zalvomex.im;

/**
 * The IM login last saved in the "im_sdk" preferences, read back for a relogin.
 */
public class IMUserInfo {

    /**
     * No setter checks its value, so any field may be null or empty until it is set.
     */
    private String username;
    private String password;
    private String appKey;
    private String appSecret;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
