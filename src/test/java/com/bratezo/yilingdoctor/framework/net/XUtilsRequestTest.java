/*
 * Sends a file through the local backend with XUtilsRequest and back again. An upload to /upload
 * returns a JSON envelope whose data.url names the stored copy, and downloading that URL into the
 * cache directory must give back the same bytes. Each request is asynchronous, so its callback
 * writes into an AtomicReference and the test waits on Backend.await until that reference is set.
 */
package com.bratezo.yilingdoctor.framework.net;

import com.bratezo.patient.launch.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class XUtilsRequestTest {

    @Test
    public void uploadedImageIsStoredAndReadBack() throws Exception {
        String base = Backend.server().baseUrl();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File image = new File(dir, "photo.png");
        // The content is arbitrary; only byte-for-byte equality after the round trip is checked.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4, 5};
        Files.write(image.toPath(), bytes);

        AtomicReference<String> reply = new AtomicReference<>();
        XUtilsRequest.asyncUploadImg(base + "/upload", image, new Callback<String>(reply) {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                reply.set(info.result);
            }
        });
        Backend.await(() -> reply.get() != null);
        JsonObject envelope = JsonParser.parseString(reply.get()).getAsJsonObject();
        // The upload counts as accepted only when the envelope's state is 0.
        assertEquals(0, envelope.get("state").getAsInt());
        String stored = envelope.getAsJsonObject("data").get("url").getAsString();

        File copy = new File(dir, "copy.png");
        AtomicReference<String> done = new AtomicReference<>();
        XUtilsRequest.asyncDownload(stored, copy.getAbsolutePath(), new Callback<File>(done) {
            @Override
            public void onSuccess(ResponseInfo<File> info) {
                done.set("ok");
            }
        });
        Backend.await(() -> done.get() != null);
        assertEquals("ok", done.get());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    private abstract static class Callback<T> extends RequestCallBack<T> {
        /**
         * This is the same reference that the subclass's onSuccess captures and writes to, so
         * success and failure both land in one place.
         */
        private final AtomicReference<String> result;

        Callback(AtomicReference<String> result) {
            this.result = result;
        }

        /**
         * On failure the reference also gets a non-null text, so the wait ends instead of hanging.
         * The upload's JSON parse or the download's "ok" check then fails with the message in
         * view.
         */
        @Override
        public void onFailure(HttpException e, String message) {
            result.set("failed: " + message);
        }
    }
}
