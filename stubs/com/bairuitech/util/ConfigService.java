// Stand-in for com.bairuitech.util.ConfigService, the AnyChat demo's settings store (not served by
// any registry): keeps a ConfigEntity's values in the app's preferences, one int per field.
package com.bairuitech.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ConfigService {

    private static final String PREFS = "anychat_config";

    private ConfigService() {
    }

    /** The saved settings; fields never saved keep their defaults. */
    public static ConfigEntity LoadConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        ConfigEntity entity = new ConfigEntity();
        try {
            for (Field field : settingFields()) {
                field.setInt(entity, prefs.getInt(field.getName(), field.getInt(entity)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return entity;
    }

    public static void SaveConfig(Context context, ConfigEntity entity) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        try {
            for (Field field : settingFields()) {
                editor.putInt(field.getName(), field.getInt(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        editor.apply();
    }

    private static java.util.List<Field> settingFields() {
        java.util.List<Field> fields = new java.util.ArrayList<Field>();
        for (Field field : ConfigEntity.class.getFields()) {
            if (field.getType() == int.class && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }
}
