package com.bratezo.patient.framwork.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags of the patient app (e.g. UPDATESTATE) in its own SharedPreferences file.
 */
public class SPUtil {

    private static final String NAME = "patient_sp";

    private final SharedPreferences mSp;

    public SPUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setValue(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }
}
