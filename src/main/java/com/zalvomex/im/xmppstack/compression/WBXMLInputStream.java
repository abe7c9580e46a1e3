/*
 * Decodes an incoming WBXML byte stream into XML for the reader above it. Bytes are collected from
 * the wrapped stream until an end flag byte closes a packet. The whole packet goes to the native
 * converter, and the resulting XML is served from an internal buffer. A read drains that buffer
 * first and decodes the next packet only once the buffer is empty, so reads block across packet
 * boundaries. Callers therefore receive XML in chunks no larger than one decoded packet.
 */
package com.zalvomex.im.xmppstack.compression;

import com.zalvomex.im.DebugLog;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class WBXMLInputStream extends FilterInputStream {

    /**
     * Initial size of the packet buffer and the step it grows by: 10240 bytes.
     */
    static final int INITBUFFERSIZE = 1024 * 10;

    private static final byte STREAM_ENDFLAG = (byte) 0xFE;

    private static final String TAG = WBXMLInputStream.class.getSimpleName();

    /**
     * XML bytes of the last decoded packet, replaced by each decode.
     */
    private byte[] decodedBuf;

    private int decodedBufSize = 0;

    /**
     * Index of the last byte handed out from decodedBuf; -1 means none yet, so decodedBufSize -
     * currentReadIndex - 1 is the count left.
     */
    private int currentReadIndex = -1;

    byte[] raw = null;

    public WBXMLInputStream(InputStream in) {
        super(in);
        DebugLog.d(TAG, "WBXML input init");
    }

    // Reads one WBXML packet into raw, up to and including the end flag byte; returns its length.
    private int readUntileEndFlag() throws IOException {
        int len = 0;
        int bufindex = 0;

        DebugLog.d(TAG, "start to read bytes by bytes  ");

        // A fresh buffer per packet, so raw never carries bytes from the previous packet.
        raw = new byte[INITBUFFERSIZE];

        while (true) {
            try {
                len = in.read();
                // End of stream in the middle of a packet throws, and the partial packet is
                // dropped.
                if (len < 0) {
                    DebugLog.d(TAG, "Read Error .....Socket IO is broken!");
                    throw new IOException(" IO EOF Exception ");
                }

                // Grows when bufindex passes the last slot: after 10240 bytes bufindex is 10240,
                // the array becomes 20480 long and the byte lands at index 10240.
                if (raw.length - 1 < bufindex) {
                    byte b[] = new byte[raw.length + INITBUFFERSIZE];
                    System.arraycopy(raw, 0, b, 0, raw.length);
                    b[bufindex] = (byte) len;
                    raw = b;
                    bufindex++;
                    DebugLog.d(TAG, "Replace raw data //  ");
                } else {
                    raw[bufindex++] = (byte) len;
                }

                // Checked after storing, so the end flag is counted in the returned length.
                if ((byte) len == STREAM_ENDFLAG) {
                    DebugLog.d(TAG, "Reach end flag  ");
                    DebugLog.d(TAG, "jump out readUntileEndFlag ");
                    break;
                }

            } catch (InterruptedIOException e) {
                // A read timeout is logged and the loop keeps reading into the same packet.
                DebugLog.d(TAG, "Send a ping package invoke by io time out ");
            }
        }
        return bufindex;
    }

    public int getdata(byte[] buffer, int offset, int len) throws IOException {
        int dataAvailableLen;

        DebugLog.d(TAG, "Self check current available WBXMLInputStream size : " + available());
        DebugLog.d(TAG, "caller request data from WBXMLInputStream len: " + len);

        // With 10 decoded bytes and index -1, 10 remain; a request for 4 moves the index to 0,
        // copies bytes 0 to 3, then sets the index to 3, leaving 10 - 3 - 1 = 6.
        dataAvailableLen = decodedBufSize - currentReadIndex - 1;
        DebugLog.d(TAG, "Double check data available in buffer  : " + dataAvailableLen);

        if (dataAvailableLen > 0) {

            if (dataAvailableLen < len) {
                len = dataAvailableLen;
            }

            DebugLog.d(TAG, "Actual copy data len is   : " + len + " index is :" + currentReadIndex + " offset is "
                    + offset);

            currentReadIndex++;

            System.arraycopy(decodedBuf, currentReadIndex, buffer, offset, len);
            currentReadIndex += len - 1;

            DebugLog.d(TAG, "Check datasize is:" + decodedBufSize + " index is : " + currentReadIndex);

            return len;

        }
        // Here -1 only means the decoded buffer is empty; read then decodes the next packet rather
        // than reporting end of stream.
        return -1;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int x;


        // Loops until getdata yields data; a closed connection shows up as an IOException from
        // readUntileEndFlag, never as -1.
        while (true) {
            x = getdata(buffer, offset, length);

            if (x >= 0) {
                break;
            } else {
                decode();
            }
        }

        return x;
    }


    public int available() throws IOException {
        int mavailable;
        // Counts decoded bytes first; otherwise falls back to the still-encoded bytes waiting in
        // the wrapped stream.
        if ((decodedBufSize - currentReadIndex) > 1)
            mavailable = decodedBufSize - currentReadIndex - 1;
        else
            mavailable = in.available();

        DebugLog.d(TAG, "WBXMLInputStream avaiable() " + mavailable);
        return mavailable;
    }

    private int decode() throws IOException, WBXMLException {
        int nread;

        DebugLog.d(TAG, "WBXMLInputStream Call decoder ........................");

        // Reset before reading so that if reading or conversion throws, the buffer counts as empty
        // and the next read starts a fresh packet.
        decodedBufSize = 0;
        currentReadIndex = -1;

        DebugLog.d(TAG, "Waiting network data ........................");

        nread = readUntileEndFlag();
        DebugLog.d(TAG, "Got network Data ........." + nread);

        byte[] wbxml_raw = new byte[nread];

        // Trimmed to the packet length so the converter sees only this packet's bytes, end flag
        // included.
        System.arraycopy(raw, 0, wbxml_raw, 0, nread);

        DebugLog.d(TAG, "wbxml raw length: " + wbxml_raw.length);
        DebugLog.d(TAG, "wbxml raw data: " + WbxmlUtils.byte2Hex(wbxml_raw));

        byte[] xml_utf_8 = WbxmlUtils.native_wbxmlToxml(wbxml_raw);

        // Null or empty output is an error, so decodedBuf never holds an empty packet.
        if (null != xml_utf_8 && xml_utf_8.length != 0) {
            DebugLog.d(TAG, "decoded xml length:" + xml_utf_8.length);
            DebugLog.d(TAG, "decoded xml: " + new String(xml_utf_8));

            decodedBuf = new byte[xml_utf_8.length];
            System.arraycopy(xml_utf_8, 0, decodedBuf, 0, xml_utf_8.length);

            nread = xml_utf_8.length;
            DebugLog.d(TAG, "WBXMLInputStream buffer available size: " + decodedBufSize);
            return decodedBufSize = nread;
        } else {
            DebugLog.d(TAG, "Error decode wbxml2xml , xml is NULL or empty !!!!!!!!!!!!!!!");

            throw new WBXMLException("native_wbxmlToxml return null");
        }
    }

    public void close() throws IOException {
        DebugLog.d(TAG, "IO Reader Close called here >>>>>>>>");
        super.close();
    }

    /**
     * Decoded data is consumed and replaced packet by packet, so mark and reset are not offered.
     */
    public boolean markSupported() {
        return false;
    }

}
