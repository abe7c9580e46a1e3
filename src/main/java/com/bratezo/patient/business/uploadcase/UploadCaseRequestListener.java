/*
 * Callbacks for the case upload, each numbered picture upload, and the save.
 */
package com.bratezo.patient.business.uploadcase;

public interface UploadCaseRequestListener {

    void onUploadCaseSuccess(String caseImgUrl);

    void onUploadImages(String type, String url);

    void onSaveAdvanceSuccess();
}
