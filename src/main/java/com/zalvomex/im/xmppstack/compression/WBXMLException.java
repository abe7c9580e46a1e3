/*
 * IOException subtype that the WBXML streams throw when native conversion returns no usable data.
 */
package com.zalvomex.im.xmppstack.compression;

import java.io.IOException;

public class WBXMLException extends IOException {

	private static final long serialVersionUID = 1L;

	WBXMLException() {
		super();
	}

	WBXMLException(String s) {
		super(s);
	}
}
