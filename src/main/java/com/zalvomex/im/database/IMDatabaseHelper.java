/*
 * Opens the IM SQLite database through one shared helper whose file name is derived from the IM
 * user name saved in preferences. getInstance rebuilds the helper, closing the old one first,
 * whenever the application context or that derived name changes, so the next caller gets the
 * current user's file. releaseInstance only closes and drops the helper. onCreate builds the six
 * tables the first time a file is opened.
 */
package com.zalvomex.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zalvomex.im.SharedPreferencesHelper;

/**
 * The IM store: one SQLite file per IM user (the user saved in the "im_sdk" preferences), so
 * releaseInstance at login and logout switches to the next user's file.
 */
public class IMDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade, which is empty, so existing
     * files keep the tables they already have.
     */
    private static final int VERSION = 1;
    private static IMDatabaseHelper instance;

    private final Context context;

    private IMDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
        this.context = context;
    }

    private static String databaseName(Context context) {
        String user = SharedPreferencesHelper.getUserName(context);
        // For example, a saved user doc01 gives im_doc01.db, while an empty or missing user falls
        // back to im.db.
        return TextUtils.isEmpty(user) ? "im.db" : "im_" + user + ".db";
    }

    public static synchronized IMDatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        String name = databaseName(app);
        // Recomputing the name on each call is what switches files after the saved user changes,
        // even without releaseInstance.
        if (instance == null || instance.context != app || !name.equals(instance.getDatabaseName())) {
            if (instance != null) {
                // The helper being replaced is closed first, so a dropped helper does not keep the
                // previous file open.
                instance.close();
            }
            instance = new IMDatabaseHelper(app, name);
        }
        return instance;
    }

    public static synchronized void releaseInstance(Context context) {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE singleChat (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT, isincoming INTEGER,"
                + " jid TEXT, messagebody TEXT, status INTEGER, groupid TEXT, createtime TEXT, messagetype TEXT,"
                + " extention TEXT, localfileurl TEXT)");
        db.execSQL("CREATE TABLE contacts (ContactId TEXT PRIMARY KEY, ContactName TEXT)");
        db.execSQL("CREATE TABLE buddyrequest (ContactId TEXT PRIMARY KEY, ContactName TEXT, ContactState TEXT,"
                + " ContactText TEXT, isread INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE grouplist (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid TEXT, groupname TEXT,"
                + " description TEXT, createtime TEXT, ispublic TEXT, isapproval TEXT, memberlimit INTEGER)");
        db.execSQL("CREATE TABLE groupmembers (groupid TEXT, memberid TEXT, nickname TEXT, affliation TEXT)");
        db.execSQL("CREATE TABLE groupbak (groupid TEXT PRIMARY KEY, groupname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
