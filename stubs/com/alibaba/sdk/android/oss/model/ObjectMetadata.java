// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.ObjectMetadata (not
// served by any registry): the headers an object is stored with.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {

    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
