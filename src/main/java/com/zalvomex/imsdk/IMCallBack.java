/*
 * Receives an asynchronous call's outcome: success, failure with a code, or progress.
 */
package com.zalvomex.imsdk;

public interface IMCallBack{
	void onSuccess(String message);
	void onFailed(int reasonCode, String reason);
	void onProgress(int progress);
}
