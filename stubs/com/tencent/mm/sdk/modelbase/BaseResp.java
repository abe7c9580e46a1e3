// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served by any registry):
// WeChat's answer to a request; errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
