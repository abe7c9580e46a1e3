/*
 * Encodes outgoing XML to WBXML. Each array write is converted as one unit by the native encoder.
 * The encoded bytes are then written to the wrapped stream and flushed at once.
 */
package com.zalvomex.im.xmppstack.compression;

import com.zalvomex.im.DebugLog;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WBXMLOutputStream extends FilterOutputStream {
    private static final String TAG = WBXMLOutputStream.class.getSimpleName();

    public WBXMLOutputStream(OutputStream out) {
        super(out);

    }

    public void write(byte[] b, int off, int len) throws IOException {
        // Copies the slice so the encoder gets exactly len bytes starting at off.
        byte[] xml = new byte[len];

        System.arraycopy(b, off, xml, 0, len);
        DebugLog.d(TAG, "[WBXMLOutputStream]write: " + new String(xml));
        byte[] wbxml = WbxmlUtils.native_xmlTowbxml(xml);

        // A null result throws before anything reaches the wrapped stream.
        if(null == wbxml ){
            DebugLog.d(TAG, ("[WBXMLOutputStream]write: compress wrong"));

            throw new WBXMLException("native_xmlTowbxml get null");
        }
        DebugLog.d(TAG, "[WBXMLOutputStream]ret: " + wbxml);
        DebugLog.d(TAG, "wbxm result: " + WbxmlUtils.byte2Hex(wbxml));

        out.write(wbxml, 0, wbxml.length);
        out.flush();
    }


    public void close() throws IOException {
        DebugLog.d(TAG, "IO Writer Close called here >>>>>>>>");
        super.close();
    }
}
