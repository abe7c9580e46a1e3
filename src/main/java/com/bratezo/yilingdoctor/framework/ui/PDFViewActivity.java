/*
 * Shows a PDF file full screen, titled with the file's name. The path comes from the launching
 * Intent on a fresh start, or from saved state after recreation.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.os.Bundle;

import com.joanzapata.pdfview.PDFView;

import java.io.File;

/**
 * 预览PDF文件Activity
 *
 */
public class PDFViewActivity extends BaseActivity {

    public static final String KEY_PDF_FILE_PATH = "pdfFilePath";

    private PDFView pdfView;
    private String pdfFilePath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path lets onCreate rebuild the viewer when the activity is recreated.
        outState.putSerializable(KEY_PDF_FILE_PATH, pdfFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            pdfFilePath = getIntent().getStringExtra(KEY_PDF_FILE_PATH);
        } else {
            pdfFilePath = savedInstanceState.getString(KEY_PDF_FILE_PATH);
        }
        // A null path, such as a missing Intent extra, makes the File constructor throw
        // NullPointerException.
        File file = new File(pdfFilePath);
        setTitle(file.getName());
        pdfView = new PDFView(this);
        pdfView.fromFile(file)
                .defaultPage(1)
                .showMinimap(false)
                .enableSwipe(true)
                .load();
        addContentView(pdfView);
    }

}
