/*
 * Handles the "1" state picked by LaunchServiceState.getInstance from a "semState=1" string. It
 * streams the whole input message to the LAUNCH service socket, then sends a ";" delimiter.
 */
package com.lanretro.sepm.server.module.common.windowscommand;

import com.lanretro.sepm.core.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class LaunchServiceState1 extends LaunchServiceState {

	public LaunchServiceState1() {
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
		logger.info("LaunchServiceState1> processData>> Streaming input message to launch service...");
		// Size only gates sending. The stream is read to end-of-stream whatever inputMessageSize
		// says, so a size of 0 sends nothing and no delimiter.
		if(inputMessageSize > 0 && inputMessageStream != null) {		
			byte[] chunk = new byte[1024];
			int chunkLength = 0;
			int inputMessageSizeSent = 0;
			// Each read takes up to 1024 bytes. For 2500 bytes in full reads, the loop writes
			// 1024, 1024 and 452, flushing after each.
			while((chunkLength = inputMessageStream.read(chunk)) != -1) { 
				 inputMessageSizeSent += chunkLength;
				 socketOutputStream.write(chunk, 0, chunkLength);
				 socketOutputStream.flush();
			}
			logger.info("LaunchServiceState1> processData>> Sent input message size: "+inputMessageSizeSent);
			// The delimiter is written after the data but is not flushed here.
			socketOutputStream.write(";".getBytes(StringUtil.UTF_8_CharSet)); //Send message delimiter to LAUNCH service
		}
		logger.info("LaunchServiceState1> processData>> Streaming input message to launch service, done! ");
		return true;
	}
}
