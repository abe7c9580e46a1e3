package com.bratezo.yilingdoctor.base.settings;

/**
 * 键值设置存储
 */
public interface ISetting {

    /**
     * @return the stored text, or "" when the key was never set
     */
    String getString(String key);

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    void setSetting(String key, String value);

    void setSetting(String key, boolean value);

    void setSetting(String key, int value);
}
