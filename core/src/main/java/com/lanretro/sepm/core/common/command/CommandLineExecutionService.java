package com.lanretro.sepm.core.common.command;

import java.io.IOException;

/**
 * The two calls are used in sequence: the process returned by executeCommand is handed to
 * manageProcess, which waits for it and reports its exit status and captured output.
 */
public interface CommandLineExecutionService {
    /**
     * Executes a command and returns the reference to the process that was executed.
     *
     * @param arrCommands The array of commands to be executed.
     * @param sExecutionDirectory The directory from which the process needs to be executed.
     * @param arrPaths The environment variable settings (name=value) for the process to be executed.
     * @return The reference of the process that is being executed.
     * @throws IOException If an exception occurs when floating the new process.
     * @throws InterruptedException If the waiting thread is interrupted.
     */
     Process executeCommand(String[] arrCommands,
                                   String sExecutionDirectory,
                                   String[] arrPaths) throws IOException, InterruptedException;

    /**
     * Manages an executed process and returns the information regarding its execution.
     *
     * @param oProcess The reference to the process that is being executed.
     * @param lTimeout The timeout (in milli-seconds) which is to be used for the waiting thread.
     * @return The information regarding the process that has been executed.
     * @throws InterruptedException If a thread that is servicing a process input, output or error stream is interrupted.
     */
     ProcessTO manageProcess(Process oProcess, long lTimeout) throws InterruptedException;
}
