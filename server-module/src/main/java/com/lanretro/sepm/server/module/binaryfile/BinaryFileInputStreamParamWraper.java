package com.lanretro.sepm.server.module.binaryfile;

/**
 * Pairs a sub-stream with its byte length for BinaryFileInputStreamHandler; a null stream means
 * SQL NULL.
 */
public class BinaryFileInputStreamParamWraper {

	private BinaryFileInputStream stream = null;
	private int length = 0;

	/**
	 * @param stream
	 * @param length
	 */
	public BinaryFileInputStreamParamWraper(BinaryFileInputStream stream, int length){
		this.stream = stream;
		this.length = length;
	}

	/**
	 * @return the stream
	 */
	public BinaryFileInputStream getStream() {
		return stream;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}
}
