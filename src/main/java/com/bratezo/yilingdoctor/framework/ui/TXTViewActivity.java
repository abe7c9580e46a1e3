/*
 * Shows the text of a local .txt file in a scrollable TextView. The static launcher checks the
 * path before starting the activity and passes it in the intent under the TAG key. onCreate takes
 * the path from the saved state or the intent and builds the view. showTxt then reads the file on
 * an RxJava IO thread and delivers the text on the main thread, closing the screen if the stream
 * reports an error.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能：TXT文件读取显示
 */
public class TXTViewActivity extends BaseActivity {
    private static final String TAG = "TXTViewActivity";
    private String mTxtFilePath;
    private TextView mTextTXT;

    /**
     * The checks run in order and stop at the first failure with a toast, so an empty path is
     * never tested for its suffix or existence.
     */
    public static void startActivity(Context context, String txtFilePath) {
        if (TextUtils.isEmpty(txtFilePath)) {
            CustomToast.makeText(context, "文件为空", 1000L).show();
            return;
        }
        // The suffix test is case-sensitive: "notes.TXT" is rejected here.
        if (!txtFilePath.endsWith(".txt")) {
            CustomToast.makeText(context, "文件格式不正确", 1000L).show();
            return;
        }
        if (!new File(txtFilePath).exists()) {
            CustomToast.makeText(context, "文件不存在", 1000L).show();
            return;
        }

        Intent intent = new Intent(context, TXTViewActivity.class);
        intent.putExtra(TAG, txtFilePath);

        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {//不要忘记系统内部的状态
        super.onSaveInstanceState(outState);
        // The path is a String stored as a Serializable, so the getString call in onCreate reads
        // it back.
        outState.putSerializable(TAG, mTxtFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mTxtFilePath = this.getIntent().getStringExtra(TAG);
        } else {
            mTxtFilePath = savedInstanceState.getString(TAG);
        }

        mTextTXT = new TextView(this);
        mTextTXT.setTextColor(this.getResources().getColor(R.color.black));
        // The text size is the screen density times 12, passed in setTextSize's default
        // scaled-pixel unit; a density of 2 gives 24.
        mTextTXT.setTextSize(Environment.getInstance().getScreenDensity() * 12);
        mTextTXT.setMovementMethod(ScrollingMovementMethod.getInstance());
        addContentView(mTextTXT);
        showTxt();
    }

    private void showTxt() {
        // onStart runs when subscribe is called, on the thread that called it, so the "start
        // reading" toast appears before the IO work begins.
        Subscriber<String> subscriber = new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                DebugLog.e(TAG, "onError()", throwable);
                CustomToast.makeText(TXTViewActivity.this, "读取文件失败", 1000L).show();
                finish();
            }

            @Override
            public void onNext(String txt) {
                mTextTXT.setText(txt);
            }

            @Override
            public void onStart() {
                super.onStart();
                CustomToast.makeText(TXTViewActivity.this, "开始读取文件", 1000L).show();
            }
        };

        Observable.just(mTxtFilePath)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String txtFilePath) {
                        return readTxt(txtFilePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Builds the whole file into one String. Line terminators are removed by readLine and replaced
     * by "\n", so "a\r\nb" becomes "a\nb\n". A missing or non-regular file returns "".
     */
    private String readTxt(String txtFilePath) {
        String content = "";
        try {
            File file = new File(txtFilePath);
            if (file.isFile() && file.exists()) { // 判断文件是否存在
                // Bytes are decoded as GB2312 whatever the file's actual encoding.
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), "GB2312");// 考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    content += lineTxt + "\n";
                }
                read.close();
                bufferedReader.close();
            }
        } catch (Exception e) {
            System.out.println("读取文件内容操作出错");
            e.printStackTrace();
        }
        return content;
    }
}
