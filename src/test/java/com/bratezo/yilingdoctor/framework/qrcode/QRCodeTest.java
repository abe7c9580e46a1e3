/*
 * Feeds generated images to QRCode.onActivityResult as if the user had picked them from the
 * gallery, and reads the outcome from the latest toast. image draws a QR code for the given text
 * into a white 200 by 200 bitmap, or leaves it blank for null, and writes it as a PNG into a
 * temporary folder. pick wraps the file in a file URI under the pick-image request code. A code in
 * the zhongketang scheme raises no toast, while an https one is refused.
 */
package com.bratezo.yilingdoctor.framework.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedImageIsDecodedAndOnlyTheAppsOwnCodeAccepted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pick(activity, image("zhongketang://app.example?task_id=12"));
        // Null means no toast has been shown in this test, so the accepted code raised none.
        assertNull(ShadowToast.getTextOfLatestToast());
        pick(activity, image("https://example.com/?task_id=12"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesWithoutACodeOrMissingAreRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pick(activity, image(null));
        assertEquals("此图片中不包含二维码", ShadowToast.getTextOfLatestToast());
        // The file is named but never created, which is the missing-image case.
        pick(activity, new File(folder.getRoot(), "无.png"));
        assertEquals("您选择的图片不存在", ShadowToast.getTextOfLatestToast());
    }

    private static void pick(Activity activity, File file) {
        QRCode.onActivityResult(activity, QRCode.REQUST_CODE_PICK_IMAGE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    private File image(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The matrix is requested at the bitmap's own size, so each cell maps to exactly one
            // pixel with no scaling.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
