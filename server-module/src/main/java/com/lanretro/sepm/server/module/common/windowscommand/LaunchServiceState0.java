package com.lanretro.sepm.server.module.common.windowscommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class LaunchServiceState0 extends LaunchServiceState {
	@Override
	//indicates to the return value that the launch service has finished processing the request   
	public boolean processData(InputStream inputMessageStream,
	        long inputMessageSize,
	        OutputStream socketOutputStream,
	        String semReturnMessage,
	        StringBuffer consoleOutputMessageBuffer,
	        StringBuffer returnMsgBuffer,
	        RandomAccessFile randomAccessFileHandler)
	        throws IOException {
		
		// Appends semReturnMessage as the reply text. The streams, size and file handle are
		// ignored in this state.
		returnMsgBuffer.append(semReturnMessage);
		return false;
	}
}
