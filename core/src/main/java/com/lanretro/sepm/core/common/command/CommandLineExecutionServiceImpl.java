package com.lanretro.sepm.core.common.command;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import com.lanretro.sepm.core.common.FrameworkConstants;

/**
 * This service is used to execute command line scripts
 * 
 */
@Service
public class CommandLineExecutionServiceImpl implements CommandLineExecutionService {

    /**
     * Max length of the buffer allocated to read the standard output & standard error streams
     */
    private static final int MAX_LENGTH = 1024;

    private static Logger logger = LoggerFactory.getLogger(CommandLineExecutionServiceImpl.class.getName());

    // //////////////////////////////METHODS ////////////////////////////////////////////////
    /**
     * Executes the command using the java.lang.Runtime class
     * 
     * @param command
     *            The command to be executed including parameters
     * @param directory
     *            The absolute directory where the command is to be executed
     * @param env
     *            An array of environment variables in "name=value" format that needs to be set up to be used by the command while
     *            being executed.
     * @return The started Process, or null if no command is given.
     * @throws IOException
     *             Signals that an I/O exception has occured.
     * @throws InterruptedException
     *             Signals that the thread has been interrupted.
     */
    @Override
    public Process executeCommand(String[] command, String directory, String[] env) throws IOException, InterruptedException {
        File commandExcecutionDirectory = null;
        // No process is started for a null or empty command, and the null return must not reach
        // manageProcess, which reads the process streams at once.
        if ((command == null) || (command.length == 0)) {
            return null;
        }

        // Convert the directory parameter into a file
        if (directory != null) {
            // The path is not checked here; exec throws IOException if it is not a usable
            // directory.
            commandExcecutionDirectory = new File(directory);
        }

        /*
         * -Calling exec method of Runtime will internally call 'start' method on the process builder object. -Command parameter is
         * the command to be executed -Env (if not null) contains an array of environment variables, used while executing the
         * command, in "name=value" format - Directory (if not null) contains the name with full path of the working directory
         */
        Process process = null;
        // With both null, the child inherits this JVM's environment and working directory.
        if ((env == null) && (directory == null)) {
            process = Runtime.getRuntime().exec(command);
        } else if ((env != null) && (env.length > 0) && (directory == null)) {
            // A non-empty env replaces the inherited environment entirely rather than adding to
            // it.
            process = Runtime.getRuntime().exec(command, env);
        } else {
            // Covers every other case. A null env here still inherits, an empty env gives the
            // child no variables, and a null directory means the current working directory.
            process = Runtime.getRuntime().exec(command, env, commandExcecutionDirectory);
        }
        return process;
    }

    /**
     * A TimerTask implementation of the interrupter which interrupts the given thread on task execution.
     * 
     * 
     */
    static class InterrupterTimerTask extends TimerTask {
        /**
         * The thread that will be interrupted by the tasks corresponding timer
         */
        private Thread thread;

        /**
         * Creates a new instance of the interrupter TimerTask
         * 
         * @param thread
         *            The thread that will be wrapped by the tasks corresponding timer
         */
        public InterrupterTimerTask(Thread thread) {
            this.thread = thread;
        }

        /**
         * <p>
         * The action to be performed by this TimerTask
         * </p>
         * <p>
         * Calls the interrupt method on the specified thread
         * </p>
         */
        @Override
        public void run() {
            // Interrupting the thread blocked in process.waitFor() makes it throw
            // InterruptedException, which ends the wait.
            this.thread.interrupt();
        }
    }

    // ////////////////////////////// SUB-CLASSES ////////////////////////////////////////////

    /**
     * This class reads up to a maximum number of characters from the given stream and keeps them as its output.
     * 
     * 
     */
    static class ReaderThread extends Thread {
        /**
         * Contains the stream that needs to be read
         */
        private InputStream inputStream;

        /**
         * Contains the actual string returned by the command
         */
        private String output = "";

        /**
         * Maximum length of the text that returned by in the buffer.
         */
        private int maxLength;

        /**
         * Creates a new instance of the ReaderThread class
         * 
         * @param inputStream
         *            Contains the input stream of the command
         * @param maxLength
         *            Maximum length of the text allocated to store the output by each of the reader thread for the stdOutput and
         *            stdError properties of the ProcessTO object.
         */
        ReaderThread(InputStream inputStream, int maxLength) {
            this.inputStream = inputStream;
            this.maxLength = maxLength;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Thread#run()
         */
        @Override
        public void run() {

            // This is the input stream of which the data needs to be read
            BufferedReader bufferedReader;

            // Buffer to hold the retrieved characters
            char[] charBuffer = new char[this.maxLength];

            // Number of read characters in the buffer
            int numberOfReadCharacters = 0;

            // Only the first read is kept: at most maxLength characters, possibly fewer. The rest
            // is read and discarded so the child never blocks on a full pipe, which would keep
            // waitFor from returning. An IOException keeps the characters read so far.
            try {
                // The buffer reader reads data from the given input stream with it's default buffer size
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, FrameworkConstants.UTF_8));

                /*
                 * Read a maximum number of MaxLength characters and return the number of characters read. This method blocks until
                 * either characters are available, an I/O error occurs, or the reader thread is interrupted. Returns: The number of
                 * characters read, or -1 if the end of the stream has been reached.
                 */
                numberOfReadCharacters = bufferedReader.read(charBuffer, 0, this.maxLength);
                // drain any remaining data beyond maxLength without keeping it
                while (bufferedReader.readLine() != null) {
                }
            } catch (IOException exception) {
                // Keep whatever has been read so far
            }

            // If returned characters are available, then place them in string
            if (numberOfReadCharacters > 0) {
                // A count of 0 or -1 (stream already at its end) leaves output as the empty
                // string.
                output = String.copyValueOf(charBuffer, 0, numberOfReadCharacters);
            }
        }

        /**
         * Returns the Output of the command
         * 
         * @return Output of the command
         */
        public String getOutput() {
            return this.output;
        }
    }

    /**
     * Accepts the Process object required to be monitored post its execution
     * 
     * It starts reader threads that consume the standard output and error streams of the process. If a positive timeout is given,
     * a timer interrupts the waiting thread once the timeout expires and the process is then destroyed; otherwise it waits until
     * the process finishes.
     * 
     * Afterwards the reader threads are interrupted and joined, the exit status and outputs are stored, and the streams and the
     * process are closed.
     * 
     * @param process
     *            The process that needs to be managed after it starts executing. A reference to this process is returned by
     *            executeCommand.
     * @param timeOut
     *            The maximum permissible timeout period (in milliseconds) after which the executing process is destroyed by the
     *            service. A value of '0' or less indicates that a timer should not be used.
     * @return Process object that contains the output stream, error stream and the exit status of the executed command
     */
    @Override
    public ProcessTO manageProcess(Process process, long timeOut) throws InterruptedException {
        // Used to store the process related information
        ProcessTO processInfo = new ProcessTO();

        // Stays -1 when the timeout destroys the process before waitFor returns.
        int exitStatus = -1;

        ReaderThread outputReaderThread;
        ReaderThread errorReaderThread;

        try {
            // Execute a reader thread for consuming standard output incrementally on another thread
            outputReaderThread = new ReaderThread(process.getInputStream(), MAX_LENGTH);
            // Execute a reader thread for consuming error output incrementally on another thread
            errorReaderThread = new ReaderThread(process.getErrorStream(), MAX_LENGTH);

            // Start the reader threads
            outputReaderThread.start();
            // Both streams must be consumed while waiting, since an unread stdout or stderr pipe
            // can fill and stall the child.
            errorReaderThread.start();

            // If a valid timeout value is passed and timer needs to be used
            if (timeOut > 0) {
                Timer timer = null;

                // The finally block clears this thread's interrupt flag. The timer may fire after
                // waitFor returns but before cancel, and a leftover flag would make the joins
                // below throw at once.
                try {

                    /*
                     * Create a Timer and schedule an InterrupterTimerTask to interrupt the current thread after the specified
                     * timeout period has elapsed
                     */
                    timer = new Timer(true);
                    InterrupterTimerTask interrupter = new InterrupterTimerTask(Thread.currentThread());
                    // For example, a timeOut of 30000 interrupts this thread after 30 seconds. The
                    // timer thread is a daemon, so it never keeps the JVM alive.
                    timer.schedule(interrupter, timeOut);
                    // Wait for the subprocess to finish its work.
                    exitStatus = process.waitFor();
                } catch (InterruptedException ignore) {
                    // Process interrupted, destroy current process
                    process.destroy();
                } finally {
                    // Cancel the timer thread if the process finishes its work.
                    timer.cancel();
                    // Ignore/reset the interrupted flag of this thread.
                    Thread.interrupted();
                }
            } else {
                // Wait for the subprocess to finish its work.
                exitStatus = process.waitFor();

            }
            // Once process has been terminated, terminate reader threads also
            outputReaderThread.interrupt();
            // Interrupting does not end a blocking read on these streams; the readers finish when
            // the streams reach their end, which the process exit or destroy brings about.
            errorReaderThread.interrupt();

            // Wait for the readers to terminate
            outputReaderThread.join();
            // Joining before reading the outputs makes each reader's final value visible to this
            // thread.
            errorReaderThread.join();

            // Set the exit status and other output values
            processInfo.setExitStatus(exitStatus);
            // Each output holds at most 1024 characters.
            processInfo.setOutput(outputReaderThread.getOutput());
            processInfo.setErrorOutput(errorReaderThread.getOutput());
        } catch (InterruptedException ie) {
            // Reached on an interrupt not caused by the timer, either during waitFor without a
            // timeout or during a join; exit status and outputs are then left unset.
            logger.info("Command Line Execution Service - InterruptedException " , ie);
          //Restore the interrupted status
            Thread.currentThread().interrupt();
        } finally {
            // Close all the streams and the process
            closeProcess(process);
        }

        // Returned even after an interrupt, so callers cannot rely on the exit status or outputs
        // being set.
        return processInfo;
    }

    /**
     * Closes the streams and the destroys the process.
     * 
     * @param process
     *            The process to be destroyed.
     */
    private void closeProcess(Process process) {
        // Each close catches its own exception, so a failing stream does not stop the others or
        // the destroy.
        try {
            if (process != null) {
                closeInputStream(process.getErrorStream());
                closeInputStream(process.getInputStream());
                closeOutputStream(process.getOutputStream());
            }
            // Once all the streams are closed, destroy the current process.
            if (process != null) {
                // Destroy has no effect on a process that already exited; after a timeout it has
                // already been called once.
                process.destroy();
            }
        } catch (Exception exception) {
            logger.info("Exception occurred while closing the process " + exception);
        }
    }

    /**
     * Closes the out stream.
     * 
     * @param outputStream
     *            The output stream to be closed
     */
    private void closeOutputStream(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                /* Flush the stream before closing it */
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception exception) {
            logger.info("An exception has occurred while closing the OutputStream of a process. ", exception);
        }
    }

    /**
     * Closes the input stream.
     * 
     * @param inputStream
     *            The input stream to be closed
     */
    private void closeInputStream(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception exception) {
            logger.info("An exception has occurred while closing the InputStream of a process.", exception);
        }
    }
}
