// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.PutObjectResult (not
// served by any registry): the answer to a stored object.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final String eTag;

    public PutObjectResult(String eTag) {
        this.eTag = eTag;
    }

    /** The stored object's ETag, as OSS answered it. */
    public String getETag() {
        return eTag;
    }
}
