package com.lanretro.sepm.server.module.common.windowscommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class LaunchServiceState3 extends LaunchServiceState {
	@Override
	public boolean processData(InputStream inputMessageStream,
	        long inputMessageSize,
	        OutputStream socketOutputStream,
	        String semReturnMessage,
	        StringBuffer consoleOutputMessageBuffer,
	        StringBuffer returnMsgBuffer,
	        RandomAccessFile randomAccessFileHandler)
	        throws IOException {
		// Behaves like LaunchServiceState0: it records semReturnMessage and ignores the other
		// arguments.
		returnMsgBuffer.append(semReturnMessage);
		//indicates to the return value that the launch service has finished processing the request
		return false; 
	}	
}
