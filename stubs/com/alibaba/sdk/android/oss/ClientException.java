// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ClientException (not served
// by any registry): a request that failed on this side (network, file), with no answer from OSS.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
