/*
 * Contract for a browser component: load a URL, run a script and get its result through
 * JSResultCallback, handle the back key, and register IJavascriptInterface objects under a
 * script-visible name. It also fixes the key strings for title, back button, URL, args, cookie and
 * the script object with its name.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

interface IBrowser {

    /**
     * 数据的key
     */
    String KEY_TITLE_TEXT = "title_text";

    String KEY_NEED_BACK_BTN = "needBackBtn";

    String KEY_URL = "url";

    String KEY_ARGS = "args";

    String KEY_COOKIE = "cookie";

    String KEY_JAVA_OBJ = "java_obj";

    String KEY_JAVASCRIPT_OBJ_NAME = "javascript_obj_name";

    /**
     * 加载URL
     */
    void loadUrl(String url);

    /**
     * 加载一段JS代码
     */
    void loadJavaScript(String javaScript, JSResultCallback callback);

    /**
     * 返回键
     */
    void handleBack();

    /**
     * 返回当前页面是否可以返回
     */
    boolean canGoBack();

    /**
     * 添加JavascriptInterface
     */
    void addJavascriptInterface(String name, IJavascriptInterface javascriptInterface);
}
