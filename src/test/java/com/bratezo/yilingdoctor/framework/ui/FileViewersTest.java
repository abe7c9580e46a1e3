/*
 * Exercises the file viewer screens under Robolectric. The text viewer is started through
 * TXTViewActivity.startActivity; its intent is read back from the caller's shadow and used to
 * build the screen. Missing files and non-.txt paths must be refused with a toast and start
 * nothing. The PDF and PPT screens are built straight from an intent carrying the path and must
 * show the file name, and the PDF one must hand the file to its PDFView.
 */
package com.bratezo.yilingdoctor.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.joanzapata.pdfview.PDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileViewersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textViewerShowsTheFileText() throws Exception {
        File file = folder.newFile("病历.txt");
        FileOutputStream out = new FileOutputStream(file);
        // The text is written in GB2312 with a CRLF break, so the expected text only appears if
        // the viewer decodes that charset.
        out.write("舌红苔黄\r\n脉弦数".getBytes("GB2312"));
        out.close();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        TXTViewActivity.startActivity(chat, file.getPath());
        Intent started = shadowOf(chat).getNextStartedActivity();
        TXTViewActivity activity = Robolectric.buildActivity(TXTViewActivity.class, started).setup().get();

        // The expected string shows the CRLF read as one newline, with a newline after the last
        // line as well.
        Backend.await(() -> Screens.visibleTexts(activity).contains("舌红苔黄\n脉弦数\n"));
    }

    @Test
    public void textViewerRefusesMissingAndNonTxtFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TXTViewActivity.startActivity(app, new File(folder.getRoot(), "无.txt").getPath());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        TXTViewActivity.startActivity(app, folder.newFile("病历.doc").getPath());
        assertEquals("文件格式不正确", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity pops the queue, so null here means neither refused call started a
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pdfScreenOpensTheFile() throws Exception {
        // An empty file is enough: the test checks the title, the view's file and the page number,
        // not rendered content.
        File file = folder.newFile("检查报告.pdf");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewActivity.class)
                .putExtra(PDFViewActivity.KEY_PDF_FILE_PATH, file.getPath());
        PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();

        assertTrue(Screens.visibleTexts(activity).contains("检查报告.pdf"));
        PDFView pdfView = Screens.find(activity.getWindow().getDecorView(), PDFView.class);
        assertEquals(file, pdfView.getFile());
        // Pages count from 1 here, so a freshly opened file is on page 1.
        assertEquals(1, pdfView.getCurrentPage());
    }

    @Test
    public void pptScreenIsTitledWithTheFileGiven() throws Exception {
        File file = folder.newFile("讲座.ppt");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTViewActivity.class)
                .putExtra(PPTViewActivity.KEY_PPT_FILE_PATH, file.getPath());
        assertTrue(Screens.visibleTexts(Robolectric.buildActivity(PPTViewActivity.class, intent).setup().get())
                .contains("讲座.ppt"));
    }
}
