package com.zalvomex.im.httputils;

import android.content.Context;

import java.io.File;

/**
 * Where the files of file messages are kept: the app's files folder "im_files".
 */
public class StorageManager {

    private static StorageManager instance;

    private final File dir;

    private StorageManager(Context context) {
        dir = new File(context.getFilesDir(), "im_files");
    }

    public static synchronized void init(Context context) {
        instance = new StorageManager(context.getApplicationContext());
    }

    public static synchronized StorageManager getInstance() {
        return instance;
    }

    /**
     * The local file for a file name or a file URL (its last path segment); with create the
     * folder is made if missing.
     */
    public File getFilesPath(String name, boolean create) {
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        String baseName = name.substring(name.lastIndexOf('/') + 1);
        return new File(dir, baseName);
    }
}
