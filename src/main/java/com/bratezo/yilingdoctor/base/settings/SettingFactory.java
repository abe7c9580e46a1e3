/*
 * Supplies the app's settings store. Each call wraps the private SharedPreferences file
 * "yl_settings" in a PreferenceSetting, which maps the ISetting reads and writes onto that file.
 */
package com.bratezo.yilingdoctor.base.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置存储工厂: one store for the whole app, kept in SharedPreferences.
 */
public final class SettingFactory {

    /**
     * Renaming this file would leave every previously stored value behind in the old file.
     */
    private static final String PREFERENCES_NAME = "yl_settings";

    private SettingFactory() {
    }

    /**
     * Every call reads the same preferences file, so all returned stores share their values.
     */
    public static ISetting getInstance(Context context) {
        return new PreferenceSetting(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    /**
     * The no-default getString returns "" for a missing key, as ISetting specifies. Reading a key
     * stored as another type, such as getInt on a string, throws ClassCastException.
     */
    private static class PreferenceSetting implements ISetting {
        private final SharedPreferences preferences;

        PreferenceSetting(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public String getString(String key) {
            return preferences.getString(key, "");
        }

        @Override
        public String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        @Override
        public int getInt(String key, int defValue) {
            return preferences.getInt(key, defValue);
        }

        @Override
        public void setSetting(String key, String value) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a read right afterwards already sees the new value.
            preferences.edit().putString(key, value).apply();
        }

        @Override
        public void setSetting(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        @Override
        public void setSetting(String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }
    }
}
