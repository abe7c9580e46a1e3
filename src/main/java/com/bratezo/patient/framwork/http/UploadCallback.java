/*
 * Reports an upload's start, its failure message, or its result URL.
 */
package com.bratezo.patient.framwork.http;

public interface UploadCallback {

	void onStart();

	void onFailure(String errorMsg);

	void onSuccess(String resultUrl);

}
