package com.zalvomex.im.xmppstack.receipts;

/**
 * Told of every delivery receipt that arrives. offline is true for a receipt the server kept
 * while this client was away; timeStamp (yyyyMMddHHmmss, local time) and timeZone are then the
 * time it was stored, else null.
 */
public interface ReceiptReceivedListener {

	void onReceiptReceived(String fromJid, String toJid, String receiptId, boolean offline, String timeStamp,
			String timeZone);
}
