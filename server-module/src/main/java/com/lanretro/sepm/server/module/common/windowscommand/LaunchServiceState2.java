/*
 * Handles the "2" state. It decodes the service's message and routes the result. The bytes go
 * straight to the named-pipe file when one is open; otherwise they become UTF-8 text in the
 * console buffer.
 */
package com.lanretro.sepm.server.module.common.windowscommand;

import com.lanretro.sepm.core.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class LaunchServiceState2 extends LaunchServiceState {
	
	public LaunchServiceState2() {
	}
	
	@Override
	public boolean processData(
			final InputStream inputMessageStream,
			final long inputMessageSize,
			final OutputStream socketOutputStream,
			final String semReturnMessage,
			final StringBuffer consoleOutputMessageBuffer,
			final StringBuffer returnMsgBuffer,
			RandomAccessFile randomAccessFileHandler) throws IOException {
		byte[] base64Bytes 		 = StringUtil.decode(semReturnMessage);
		int base64BytesLength= base64Bytes.length;
		if(randomAccessFileHandler != null) {
			// The decoded UTF-8 bytes are written as they are, so all output reaches
			// the pipe byte for byte.
			randomAccessFileHandler.write(base64Bytes);
			// The logged length counts bytes, while the other branch logs characters. "é" counts
			// as 2 here but 1 there.
			logger.info("LaunchServiceState2> processData>> Written console output to named pipe. Length: "+base64BytesLength);
		}
		else {
			String consoleOutput = new String(base64Bytes, StringUtil.UTF_8_CharSet);
			int consoleOutputLength = consoleOutput.length();
			logger.info("LaunchServiceState2> processData>> Console output.length: "+ consoleOutputLength);
			consoleOutputMessageBuffer.append(consoleOutput);
		}
		// Both branches report success; any write failure surfaces as an IOException instead.
		return true;
	}
}
