// Stand-in for the MP3 recorder library's com.czt.mp3recorder.MP3Recorder (a microphone device and
// encoder, not served by any registry). There is no microphone: a recording is silence. start opens
// the file, stop writes one silent MPEG-1 Layer III frame (128 kbit/s, 44.1 kHz, 26 ms) per 26 ms
// recorded, so the file is a small playable MP3 as long as the recording was.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    /** 144 * 128000 / 44100 bytes per frame, rounded down (no padding). */
    private static final int FRAME_BYTES = 417;
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;

    private final File file;
    private FileOutputStream out;
    private DataEncodeThread.MyIOException errorListener;
    private long startedAt;
    private volatile boolean recording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording into the file; throws when the file cannot be created. */
    public void start(DataEncodeThread.MyIOException errorListener) throws IOException {
        if (recording) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        out = new FileOutputStream(file);
        this.errorListener = errorListener;
        startedAt = System.currentTimeMillis();
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Ends the recording and writes it out; a write failure goes to the error listener. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        long frames = Math.max(1, (long) Math.ceil((System.currentTimeMillis() - startedAt) / FRAME_MS));
        byte[] frame = new byte[FRAME_BYTES];
        // Frame header: sync, MPEG-1 Layer III without CRC, 128 kbit/s, 44.1 kHz, mono. The zero
        // side information and main data decode to silence.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        try {
            try {
                for (long i = 0; i < frames; i++) {
                    out.write(frame);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.OnError();
            }
        }
    }
}
