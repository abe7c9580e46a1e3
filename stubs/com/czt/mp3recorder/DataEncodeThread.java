// Stand-in for the MP3 recorder library's com.czt.mp3recorder.DataEncodeThread (not served by any
// registry): only its error callback is used by the app.
package com.czt.mp3recorder;

public final class DataEncodeThread {

    private DataEncodeThread() {
    }

    /** Told when the recording cannot be written (e.g. storage full). */
    public interface MyIOException {
        void OnError();
    }
}
