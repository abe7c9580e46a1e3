/*
 * Reads whole files as UTF-8 text and writes strings, byte arrays or streams to files, creating
 * missing parent directories first. The read path and the stream-write path both go through one
 * private buffered copy loop. Every stream opened here is closed in a finally block by a helper
 * that logs close failures instead of throwing them. Reading reports failure as null, while
 * writing lets IOExceptions reach the caller.
 */
package com.bratezo.yilingdoctor.base.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写 (text as UTF-8)
 */
public final class IOUtil {

    private static final String TAG = IOUtil.class.getSimpleName();

    private static final String CHARSET = "UTF-8";

    private IOUtil() {
    }

    /**
     * @return the file's text, or null when it is missing or can't be read
     */
    public static String readTextFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Decoding happens only after the whole file is buffered, so a multi-byte character
            // split across read chunks still decodes correctly.
            return out.toString(CHARSET);
        } catch (IOException e) {
            DebugLog.e(TAG, "readTextFile()", e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void writeFile(File file, String content, boolean append) throws IOException {
        writeFile(file, content.getBytes(CHARSET), append);
    }

    public static void writeFile(File file, byte[] content, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // The mkdirs result is not checked; if the directory still does not exist, the
            // FileOutputStream constructor below throws FileNotFoundException to the caller.
            parent.mkdirs();
        }
        // append false truncates an existing file; true adds after its current end.
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(content);
        } finally {
            close(out);
        }
    }

    /**
     * Copies the stream into file (replacing it) and closes the stream.
     */
    public static void writeFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            // The caller's input stream is closed here too, even when copy fails, so it cannot be
            // reused afterwards.
            close(in);
            close(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 only at end of stream; a read of fewer than 8192 bytes writes only those
        // len bytes.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DebugLog.e(TAG, "close()", e);
            }
        }
    }
}
