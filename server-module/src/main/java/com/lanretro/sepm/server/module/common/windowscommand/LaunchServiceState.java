package com.lanretro.sepm.server.module.common.windowscommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One step of the exchange with the LAUNCH service. The concrete subclass is chosen by name from
 * the service's "semState=" reply.
 */
public abstract class LaunchServiceState {

	public static final Logger logger = LoggerFactory.getLogger(LaunchServiceState.class.getName());
	 
	public static final String SEM_STATE = "semState=";
	
	public static LaunchServiceState getInstance(String semState) throws IOException {
		try {
			logger.info("LaunchServiceState> getInstance>> semState: "+semState);
			// After trimming, the text must be longer than "semState=", so "semState=" alone is
			// rejected. A null semState also fails and ends as the IOException below.
			if(semState.trim().length() <= SEM_STATE.length()) {
				throw new IOException("SemLaunchService> sendCommand>> Invalid semState: "+semState);
			}
			
			// Package name plus "LaunchServiceState" plus the text after the first "=". So
			// "semState=2" loads LaunchServiceState2, and each subclass needs a public no-argument
			// constructor.
			String serviceStateClassName = LaunchServiceState.class.getPackage().getName() + "." +
					 					   LaunchServiceState.class.getSimpleName() + semState.substring(semState.indexOf("=") + 1);
			logger.info("LaunchServiceState> getInstance>> serviceStateClassName: "+serviceStateClassName);
			
			return (LaunchServiceState)Class.forName(serviceStateClassName).newInstance();
		}
		catch(Exception ex) {
			logger.info("LaunchServiceState> getInstance>> Exception while creating LaunchServiceState instance. Error: "+ex.getMessage());
			ex.printStackTrace();
			throw new IOException("SemLaunchService> sendCommand>> Failed to create LaunchServiceState for : "+semState);
		}
	}
	
	/**
	 * Process the input/output data as per implemented state handling. 
	 * Returns operation pass or fail. 
	 * @param inputMessageStream
	 * @param inputMessageSize
	 * @param socketOutputStream
	 * @param semReturnMessage Current message received by SEM from LAUNCH service
	 * @param consoleOutputMessageBuffer Buffer should be used to append the output message from LaunchService
	 * @param returnMsgBuffer Buffer should be used to append the status message from LaunchService
	 * @param randomAccessFileHandler File handler to the named pipe having semlaunchsrv.exe's console output
	 * @return true if the operation passed
	 * @throws IOException
	 */
	public abstract boolean processData(		
		final InputStream inputMessageStream, 
		final long inputMessageSize, 
		final OutputStream socketOutputStream, 
		final String semReturnMessage, 
		final StringBuffer consoleOutputMessageBuffer,
		final StringBuffer returnMsgBuffer, 
		RandomAccessFile randomAccessFileHandler)
		throws IOException;
	
}
