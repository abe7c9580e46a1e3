package com.bratezo.yilingdoctor.business.common;

import android.content.Context;
import android.text.TextUtils;

import com.bratezo.yilingdoctor.base.settings.ISetting;
import com.bratezo.yilingdoctor.base.settings.SettingFactory;
import com.bratezo.yilingdoctor.base.util.Environment;

/**
 * 接口配置: server address, X-User-Agent and the setting store.
 * <p>
 * {@link #init(Context)} is called by the Application before any screen loads, because
 * ApiConstant, BaseRequest and SuiFangDanRequestMothed read the host URL in static initialisers.
 * <p>
 * The host URL is a setting that points at the machine running the backend, for example
 * "http://127.0.0.1:8080". It is read from the JVM system property {@value #KEY_HOST_URL}
 * (tests and the start command set it, e.g. -Dapi.host.url=http://127.0.0.1:PORT), else from
 * the setting store under the same key, else {@link #DEFAULT_HOST_URL}.
 */
public final class API {

    public static final String KEY_HOST_URL = "api.host.url";

    public static final String DEFAULT_HOST_URL = "http://127.0.0.1:8080";

    private static final API instance = new API();

    private Context context;

    private final Config config = new Config();

    private API() {
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public static API getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public ISetting getSetting() {
        return SettingFactory.getInstance(context);
    }

    /**
     * X-User-Agent：设备类型;Android;尺寸像素;唯一鉴权标识;品牌型号;当前版本名称;渠道名称
     */
    public String getUserAgent() {
        Environment environment = Environment.getInstance();
        return "phone;android;" + environment.getScreenHeight() + "x" + environment.getScreenWidth()
                + ";;" + environment.getPhoneModel() + ";" + environment.getMyVersionName() + ";patient";
    }

    public class Config {

        public String getHostUrl() {
            String hostUrl = System.getProperty(KEY_HOST_URL);
            if (TextUtils.isEmpty(hostUrl)) {
                hostUrl = getSetting().getString(KEY_HOST_URL, DEFAULT_HOST_URL);
            }
            return hostUrl;
        }
    }
}
