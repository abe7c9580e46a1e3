/*
 * Records voice notes to MP3 files through a single MP3Recorder held in a field. startRecord
 * checks external storage, stops any recording still running, refuses a restart within 1000
 * timestamp units of the last stop, then starts a new recorder on a timestamped file. stopRecord
 * ends the recording and returns the path and duration, while PauseRecord ends it without a
 * result. The start and stop timestamps are shared between these calls, so stopRecord needs a
 * preceding successful startRecord on the same instance.
 */
package com.bratezo.patient.business.imchat;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.MP3Recorder;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.ui.dialog.AlertDialogBuilder;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RecordUtils {

    private MP3Recorder mp3Recorder;
    private File mFile;
    private long mTimeStart;
    /**
     * Zero until the first stopRecord, so the first startRecord always passes the rate check.
     */
    private long mTimeStop;
    private String mRecordFilePath;


    public void startRecord(final Activity context) {
        File fileDic;

        // Used only to confirm that app external storage exists; the recording itself goes to the
        // directory from the Environment helper.
        fileDic = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (fileDic == null || !fileDic.exists()) {
            return;
        }

        String filePath = com.bratezo.yilingdoctor.base.util.Environment.getInstance().getMyDir() + File.separator + System.currentTimeMillis() + ".mp3";
        mRecordFilePath = filePath;

        if (mp3Recorder != null) {
            if (mp3Recorder.isRecording()) {
                try {
                    mp3Recorder.stop();
                    mp3Recorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mTimeStart = com.bratezo.yilingdoctor.base.util.TimeUtils.getTimeTamp();
        DebugLog.d("RecordUtils", "mTimeStart>>>>>>>>>" + mTimeStart);

        // Integer division drops the remainder, so a gap of 999 since the last stop gives 0 and is
        // rejected with a toast, while a gap of 1000 or more passes.
        if (mTimeStart > mTimeStop) {
            if ((mTimeStart - mTimeStop) / 1000 < 1) {
                CustomToast.makeText(context, "操作太频繁", 1000L).show();
                return;
            }
        }
        try {
            mFile = new File(mRecordFilePath);
            mp3Recorder = new MP3Recorder(mFile);
            mp3Recorder.start(new DataEncodeThread.MyIOException() {
                @Override
                public void OnError() {
                    new AlertDialogBuilder(context)
                            .setMessage("存储空间不足")
                            .setTitle("友情提示")
                            .setPositiveButton("确定", null)
                            .create().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the field makes a later stopRecord return null instead of a result for a
            // recording that never started.
            mp3Recorder = null;
        }
    }

    public Map<String, Object> stopRecord(Context context) {
        if (mFile != null) {
            if (mFile.exists()) {
                // Marks the file read-only whether or not a recorder is still running.
                mFile.setReadOnly();

            }
        }
        Map<String, Object> map = new HashMap<String, Object>();
        if (mp3Recorder != null) {
            mTimeStop = com.bratezo.yilingdoctor.base.util.TimeUtils.getTimeTamp();
            DebugLog.d("RecordUtils", "mTimeStop>>>>>>>>>" + mTimeStop);
            try {
                mp3Recorder.stop();
                mp3Recorder = null;
            } catch (Exception e) {
                // A stop that throws returns null, the same result as having no recorder.
                return null;
            }

            map.put("recordpath", mRecordFilePath);
            // Elapsed time truncated to whole units of 1000 and stored as a boxed long, e.g. a
            // span of 4700 gives 4.
            map.put("recordtime", (mTimeStop - mTimeStart) / 1000);

            return map;
        }
        return null;
    }

    /**
     * Stops and drops the recorder and swallows any error. Unlike stopRecord, it leaves mTimeStop
     * untouched, so the rate check in startRecord still measures from the previous stop.
     */
    public void PauseRecord() {
        if (mp3Recorder != null) {
            try {
                mp3Recorder.stop();
                mp3Recorder = null;
            } catch (Exception e) {
            }
        }
    }


}
