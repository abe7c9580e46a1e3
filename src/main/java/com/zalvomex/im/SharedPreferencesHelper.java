/*
 * Persists the IM login credentials, a group version and an auto-accept flag in one private
 * SharedPreferences file, through one static getter or setter per key. Every write uses commit,
 * which saves synchronously before returning. Getters return null, or false for auto-accept, when
 * a key was never stored, and getIMUserInfo builds a fresh IMUserInfo from the four credential
 * keys on each call.
 */
package com.zalvomex.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SharedPreferencesHelper {

	private static final String TAG = SharedPreferencesHelper.class.getSimpleName();
	/**
	 * All keys live in this one file, so every method here reads and writes the same store.
	 */
	private static final String FILE_NAME = "im_sdk";

	private static final String KEY_USER_NAME = "username";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_APP_KEY = "appKey";
	private static final String KEY_APP_SECRET = "appSecret";
	private static final String KEY_GROUP_VERSION = "groupVersion";
	private static final String KEY_AUTO_ACCEPT = "autoAccept";

	private SharedPreferencesHelper() {

	}

	/**
	 * The four credentials are written in a single editor commit, so they are saved together. A
	 * null argument removes that key, and its getter then returns null again.
	 */
	public static void saveIMUserInfo(Context context, String userName, String password, String appkey, String appSecret) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pe.edit();
		edit.putString(KEY_USER_NAME, userName);
		edit.putString(KEY_PASSWORD, password);
		edit.putString(KEY_APP_KEY, appkey);
		edit.putString(KEY_APP_SECRET, appSecret);
		edit.commit();
	}

	public static IMUserInfo getIMUserInfo(Context context) {
		IMUserInfo user = new IMUserInfo();
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		user.setUsername(pe.getString(KEY_USER_NAME, null));
		user.setPassword(pe.getString(KEY_PASSWORD, null));
		user.setAppKey(pe.getString(KEY_APP_KEY, null));
		user.setAppSecret(pe.getString(KEY_APP_SECRET, null));
		return user;
	}

	public static String getUserName(Context context) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pe.getString(KEY_USER_NAME, null);
	}

	public static String getPassword(Context context) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pe.getString(KEY_PASSWORD, null);
	}

	public static String getAppKey(Context context) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pe.getString(KEY_APP_KEY, null);
	}

	public static String getAppSecret(Context context) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pe.getString(KEY_APP_SECRET, null);
	}

	public static void setGroupVersion(Context context, String groupVersion) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pe.edit();
		edit.putString(KEY_GROUP_VERSION, groupVersion);
		edit.commit();
		// A non-empty version fires BroadCastManager.fireAllholdingIntent after the commit; null
		// or an empty string is saved without that broadcast.
		if (!TextUtils.isEmpty(groupVersion))
			BroadCastManager.fireAllholdingIntent();
	}

	public static String getGroupVersion(Context context) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pe.getString(KEY_GROUP_VERSION, null);
	}

	public static void setAutoAccept(Context context, boolean b) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pe.edit();
		edit.putBoolean(KEY_AUTO_ACCEPT, b);
		edit.commit();
	}

	public static boolean isAutoAccept(Context context) {
		SharedPreferences pe = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to false until setAutoAccept has been called.
		return pe.getBoolean(KEY_AUTO_ACCEPT, false);
	}
}
