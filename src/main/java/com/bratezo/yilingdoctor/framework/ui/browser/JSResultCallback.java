/*
 * Receives, as a string, the outcome of a script run through IBrowser.loadJavaScript.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

public interface JSResultCallback {

    /**
     * 返回一段js代码的执行结果
     */
    void onResult(String result);
}
