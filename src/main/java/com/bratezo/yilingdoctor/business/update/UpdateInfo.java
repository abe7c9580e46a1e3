/*
 * Holds the update-check reply; its data object carries the latest version, its description, the
 * force-update flag and the APK download URL, all as strings exposed through getters only.
 */
package com.bratezo.yilingdoctor.business.update;

/**
 * /appinfo/detail 的返回: {"data": {"version", "description", "forceUpdate", "apkUrl"}}
 */
public class UpdateInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String version;
        private String description;
        /**
         * "1" = 强制更新
         */
        private String forceUpdate;
        private String apkUrl;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        /**
         * A string rather than a boolean, so compare it by value.
         */
        public String getForceUpdate() {
            return forceUpdate;
        }

        public String getApkUrl() {
            return apkUrl;
        }
    }
}
