/*
 * Holds the settings for one object storage upload: the access key id and secret, a security token
 * with its expiration, the endpoint and the bucket name. It is a plain holder with getters and
 * setters and no checks.
 */
package com.bratezo.patient.framwork.bean;

public class AliOssBean{
    private String AccessKeySecret;
    private String AccessKeyId;
    /**
     * Kept as a raw string. Nothing in this class parses it or compares it with the current time.
     */
    private String Expiration;
    private String SecurityToken;
    private String Endpoint;
    private String bucketName;

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getEndpoint() {
        return Endpoint;
    }

    public void setEndpoint(String endpoint) {
        Endpoint = endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
