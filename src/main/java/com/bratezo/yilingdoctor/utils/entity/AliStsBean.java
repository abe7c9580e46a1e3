/*
 * Holds the data part of a response carrying storage access credentials: a key id and secret, a
 * security token with its expiration, and the bucket name and endpoint they apply to. The nested
 * Data class is the type argument passed to ResponseEntity, and it is a plain holder with one
 * getter and setter per value.
 */
package com.bratezo.yilingdoctor.utils.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

public class AliStsBean extends ResponseEntity<AliStsBean.Data> {


    /**
     * All six values are kept as plain Strings, Expiration included, so no date parsing or
     * validation happens here; any value never set stays null.
     */
    public static class Data{

        /**
         * AccessKeySecret : AccessKeySecret
         * AccessKeyId : AccessKeyId
         * Expiration : Expiration
         * SecurityToken : SecurityToken
         * BucketName : bucket name
         * Endpoint : OSS Endpoint地址
         */

        private String AccessKeySecret;
        private String AccessKeyId;
        private String Expiration;
        private String SecurityToken;
        private String Endpoint;
        private String bucketName;

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }

        public String getEndpoint() {
            return Endpoint;
        }

        public void setEndpoint(String Endpoint) {
            this.Endpoint = Endpoint;
        }
    }
}
