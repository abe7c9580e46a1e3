/*
 * Takes a PPT file path from the launching Intent or from saved state and shows the file's name as
 * the title; the path is saved again so it survives recreation.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.os.Bundle;

import java.io.File;

/**
 * PPT文件Activity
 *
 */
public class PPTViewActivity extends BaseActivity {

    public static final String KEY_PPT_FILE_PATH = "pptFilePath";

    private String pptFilePath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PPT_FILE_PATH, pptFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            pptFilePath = getIntent().getStringExtra(KEY_PPT_FILE_PATH);
        } else {
            pptFilePath = savedInstanceState.getString(KEY_PPT_FILE_PATH);
        }
        // new File throws NullPointerException if neither source held a path.
        setTitle(new File(pptFilePath).getName());
    }

}
