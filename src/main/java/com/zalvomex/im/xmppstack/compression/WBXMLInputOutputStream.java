/*
 * Plugs WBXML into the compression contract by wrapping the given input and output streams in the
 * WBXML decoding and encoding filters. It always reports itself supported and leaves the method
 * name unset.
 */
package com.zalvomex.im.xmppstack.compression;

import java.io.InputStream;
import java.io.OutputStream;

public class WBXMLInputOutputStream extends XMPPInputOutputStream {

	@Override
	public InputStream getInputStream(InputStream inputStream) throws Exception {
		return new WBXMLInputStream(inputStream);
	}

	@Override
	public OutputStream getOutputStream(OutputStream outputStream) throws Exception {
		return new WBXMLOutputStream(outputStream);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

}
