/*
 * Limits a wrapped stream to length bytes, tracking position against end = offset + length.
 * available() reports the remaining count, and read() returns -1 once it reaches 0. Bulk reads
 * fall back to InputStream's byte-by-byte default.
 */
package com.lanretro.sepm.server.module.binaryfile;

import java.io.IOException;
import java.io.InputStream;

public class BinaryFileInputStream extends InputStream {
	
	private InputStream in;
	private int offset;
	private int end;
	private int position = 0;

	public BinaryFileInputStream(InputStream in, int offset, int length) {
		this.in = in;
		this.offset = offset;
		position = offset;
		// The constructor does not skip offset bytes in the wrapped stream. Only reset() skips
		// them.
		this.end = offset + length;
	}

	@Override
	public int read() throws IOException {
		if (available() > 0) {
			position = position + 1;
			return in.read();
		}
		
		return -1;
	}
	
    public synchronized void reset() throws IOException  {

    	in.reset();
    	long actOffset = in.skip(offset);
    	System.out.println("actOffset: " + actOffset);
    	
    	// After reset, the full window of end - offset bytes is available again.
    	this.position = this.offset;
    }

	@Override
	public int available() throws IOException {
		return this.end - this.position;
	}

}
