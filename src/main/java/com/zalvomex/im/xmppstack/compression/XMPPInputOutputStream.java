/*
 * Contract for a stream compression scheme: subclasses wrap raw input and output streams, report
 * whether they can run, and may store a method name for getCompressionMethod.
 */
package com.zalvomex.im.xmppstack.compression;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class XMPPInputOutputStream {

	protected String compressionMethod;

	public abstract InputStream getInputStream(InputStream inputStream) throws Exception;

	public abstract OutputStream getOutputStream(OutputStream outputStream) throws Exception;

	public abstract boolean isSupported();

	public String getCompressionMethod() {
		return compressionMethod;
	}

}
