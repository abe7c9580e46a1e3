// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
// (not served by any registry): where an OSSClient gets the keys it signs requests with.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {

    String getAccessKeyId();

    String getAccessKeySecret();

    /** The STS security token, null for plain keys. */
    String getSecurityToken();
}
