/*
 * Callbacks through which ResourceRequest reports page loads, load failures and finished
 * downloads.
 */
package com.bratezo.patient.business.resource;

import java.util.List;

public interface ResourceRequestListener {
	public void onResourceSuccess(List<ResourceBean> list);
	public void onResourceFailure();
	public void onDownloadSuccess(String filePath);
}
