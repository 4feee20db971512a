/*
 * Sends named tasks to a separate launch service over TCP and turns its reply into an integer
 * return code. Each request becomes a semicolon-delimited key=value command text. It carries a
 * request token's name and counter, random entropy and a SHA-256 hash, and it is AES/CBC encrypted
 * with a key that is itself decrypted from configuration. The reply is read in chunks, and each
 * semState/semReturnMessage record is handed to LaunchServiceState; the collected return text is
 * then decrypted and parsed. Request tokens form a static per-task pool filled from properties at
 * construction. A caller takes a free token, blocking until one is released, and hands it back
 * after the call, with the counter advanced only on success.
 */
package com.lanretro.sepm.server.module.common.windowscommand;

import com.lanretro.sepm.core.common.util.FileUtil;
import com.lanretro.sepm.core.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The token map and the resolved port are static, so every instance of this class shares the same
 * token pools and the same cached port.
 */
@Service
public class LaunchService {
    private static Logger logger = LoggerFactory.getLogger(LaunchService.class.getName());

    /**
     * Kept as a string and only parsed by initTCPPort on the first send, so a bad value shows up
     * as a failed command rather than a startup error.
     */
    @Value("#{serverConfigProperties['sem.launchsrv.tcp.port']}")
    private String launchServicePort;

    /**
     * Key material for the two-level key: it is turned into bytes and used to decrypt the launch
     * service secret key from LaunchServiceProperties. If it is empty, every encrypt and decrypt
     * returns null and every execute ends in RETURN_CODE_FAIL.
     */
    @Value("#{serverConfigProperties['scm.agent.kcs']}")
    private String presharedSecretKey;

    // Set tcp port to default value: 0
    private static int serverSocketPort = 0;

    /**
     * Fallback passed to LaunchServiceProperties.getSendDataRetryTimes. Another attempt happens
     * only after a counter error or a null command text; an IOException ends execute at once.
     */
    private static final int SEND_DATA_RETRY_TIMES = 3;

    // AES CBC 128 bit encryption
    private static final int SECRET_KEY_IV_BYTE_LENGTH = 16;

    /**
     * The only keys parseServiceReturnText accepts in the decrypted reply; any other key makes the
     * whole reply fail.
     */
    private static final String SERVICE_RETURN_KEY_CODE = "returnCode";
    private static final String SERVICE_RETURN_KEY_COUNTER = "expectCounter";
    private static final String SERVICE_RETURN_KEY_MESSAGE = "retMessage";

    /**
     * Maps a task name to its fixed list of tokens built by generateRequestTokens. Taking and
     * releasing a token synchronize on the taskName argument and use wait/notifyAll on it.
     */
    private static Map<String, List<RequestToken>> requestTokenMap = new HashMap<String, List<RequestToken>>();

    // Prefix of the property keys holding the token count of a task; the task name follows the prefix and one separator character
    private final static String TOKEN_COUNT_PREFIX_NAME = "sem.launchsrv.tokencount.taskname";

    /**
     * Keys of the command text, written by generateCommandText in the order taskName, args,
     * tokenName, counter, optional proxyUserName and proxyPassword, entropy, then hashValue.
     */
    private final static String COMMAND_PARAM_KEY_TASKNAME = "taskName";
    private final static String COMMAND_PARAM_KEY_ARGS = "args";
    private final static String COMMAND_PARAM_KEY_COUNTER = "counter";
    private final static String COMMAND_PARAM_KEY_TOKENNAME = "tokenName";
    private final static String COMMAND_PARAM_KEY_ENTROPY = "entropy";
    private final static String COMMAND_PARAM_KEY_HASHVALUE = "hashValue";
    private final static String COMMAND_PARAM_KEY_PROXYUSERNAME = "proxyUserName";
    private final static String COMMAND_PARAM_KEY_PROXYPASSWORD = "proxyPassword";

    /* Return code of launch service */
    public final static int RETURN_CODE_FAIL = -100;
    /**
     * Returned when the service rejects the token counter. The reply then carries expectCounter,
     * which is copied into the token before execute retries. This code and RETURN_CODE_FAIL both
     * release the token without advancing its counter.
     */
    public final static int RETURN_CODE_COUNTER_ERROR = -101;

    /* The task names which launch service supports */
    public final static String TASK_NAME_RMM_LU = "RMMLiveUpdate";
    /**
     * A task name only works when LaunchServiceProperties holds a token-count key for it;
     * otherwise execute finds no tokens and returns RETURN_CODE_FAIL.
     */
    public final static String TASK_NAME_START_NEWSERVER = "StartNewServer";

    public final static String TASK_NAME_STOP_NEWSERVER = "StopNewServer";
    public final static String TASK_NAME_INSTALL_SYMANTEC_MSI = "InstallSymantecMsi";
    public final static String TASK_NAME_UNINSTALL_SYMANTEC_MSI = "UninstallSymantecMsi";
    public final static String TASK_NAME_START_BRIDGE = "StartBridge";
    public final static String TASK_NAME_STOP_BRIDGE = "StopBridge";
    public final static String TASK_NAME_START_UPLOADER = "StartUploader";
    public final static String TASK_NAME_STOP_UPLOADER = "StopUploader";
    public final static String TASK_NAME_GET_BRIDGE_SERVICE_STATE = "GetBridgeSrvState";
    public final static String TASK_NAME_GET_BRIDGE_UPLOADER_SERVICE_STATE = "GetBridgeUploaderSrvState";

    public final static String TASK_NAME_CLEAN_LU_HOSTS = "CleanLuHosts";
    /**
     * For these two tasks execute escapes each double quote in every argument with a backslash
     * before the argument is quoted.
     */
    public final static String TASK_NAME_ADD_LU_HOST = "AddLuHost";
    public final static String TASK_NAME_ADD_LU_PROXY = "AddLuProxy";

    //Parameters
    public final static String TASK_PARAM_START_BRIDGE = "-startBridge";
    public final static String TASK_PARAM_STOP_BRIDGE = "-stopBridge";
    public final static String TASK_PARAM_START_UPLOADER = "-startUploader";
    public final static String TASK_PARAM_STOP_UPLOADER = "-stopUploader";
    public final static String TASK_PARAM_GET_BRIDGE_SERVICE_STATE = "-getBridgeSrvState";
    public final static String TASK_PARAM_GET_BRIDGE_UPLOADER_SERVICE_STATE = "-getBridgeUploaderSrvState";

    /**
     * "=" separates a key from its value and ";" ends each pair, both in the command text and in
     * the decrypted reply.
     */
    private final static String COMMAND_PARAM_SPLIT_CHARACTER_EQUAL = "=";
    private final static String COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON = ";";
    /**
     * Stands in for ";" inside field values: replaceSplitCharacter puts it in place of each ";" on
     * the way out, and parseServiceReturnText turns it back into ";" in retMessage.
     */
    private final static String COMMAND_PARAM_SPLIT_REPLACEMENT_CHARACTER = "";

    /**
     * Prefix of the payload field in each record the service sends back; processResponse strips it
     * before passing the payload on.
     */
    private final static String SEM_RETURN_MESSAGE = "semReturnMessage=";
    /**
     * Written to the socket after the whole response has been processed, to close the exchange.
     */
    private final static String SEM_FINAL_MESSAGE = "done";

    /**
     * Length of the smallest possible reply record: 9 + 1 + 1 + 17 + 1 = 29 characters.
     * processResponse does not try to parse until its buffer holds at least this much.
     */
    private final static int SEM_RETURN_MESSAGE_MINIMUM_LENGTH = ("semState=" + "x" + ";" + SEM_RETURN_MESSAGE + ";").length();

    /**
     * Used by Spring. Each constructor rebuilds the shared token pools from
     * LaunchServiceProperties, replacing any list already stored under a task name.
     */
    public LaunchService() {
        initRequestTokenMap();
    }

    /**
     * Sets the key material and port directly for use outside Spring injection.
     */
    public LaunchService(String presharedSecretKey, String launchServicePort) {
        this.presharedSecretKey = presharedSecretKey;
        this.launchServicePort = launchServicePort;
        initRequestTokenMap();
    }

    /**
     * Same as the full overload with no retMessage buffer, so the reply's retMessage is dropped.
     */
    public int execute(String taskName, List<String> args, String userName,
                       String password, InputStream inputMessageStream , long inputMessageSize , RandomAccessFile retMessagePipe) throws IOException {
        return execute(taskName, args, userName, password, null, inputMessageStream, inputMessageSize, retMessagePipe);
    }

    /**
     * Returns the service's return code, or RETURN_CODE_FAIL when no token can be taken or the
     * reply is empty or malformed. The token is held for the whole call and released on both the
     * normal path and the IOException path. The arguments are joined once, and the command is then
     * rebuilt and re-encrypted on each attempt.
     */
    public int execute(String taskName, List<String> args, String userName,
                       String password, StringBuffer retMessage, InputStream inputMessageStream , long inputMessageSize , RandomAccessFile retMessagePipe) throws IOException {
        StringBuilder commandArgsSB = new StringBuilder();
        // Concatenate arguments of command
        for (String arg : args) {
            // Example: the argument a "b" becomes a \"b\", and because it contains a space it is
            // then appended as " \"a \\\"b\\\"\"".
            if (TASK_NAME_ADD_LU_HOST.equals(taskName) || TASK_NAME_ADD_LU_PROXY.equals(taskName)) {
                // Replace double quote with \"
                arg = arg.replace("\"", "\\\"");
            }
            // Every argument is preceded by one space, and those containing a space are wrapped in
            // double quotes. For example, ["-x", "C:\a b"] gives ` -x "C:\a b"`, with a leading
            // space.
            if (arg.indexOf(" ") != -1) {
                commandArgsSB.append(" \"").append(arg).append("\"");
            } else {
                commandArgsSB.append(" ").append(arg);
            }
        }

        // Set default return value
        int returnCode = RETURN_CODE_FAIL;
        // Get available request token
        RequestToken requestToken = getRequestTokenFromTokenMap(taskName);

        // Null means the task has no token pool or the wait was interrupted. No token is held, so
        // there is nothing to release.
        if (requestToken == null) {
            logger.info("LaunchService> execute>> The request token is null. Task name:" + taskName);
            return returnCode;
        }

        // Configured attempt count, or SEND_DATA_RETRY_TIMES when the properties do not supply
        // one.
        int retryTimes = LaunchServiceProperties.getSendDataRetryTimes(SEND_DATA_RETRY_TIMES);
        for (int i = 0; i < retryTimes; ++i) {
            // Rebuilt on every attempt so that a counter corrected by a previous counter error is
            // sent, with fresh entropy and a matching hash.
            String commandText = generateCommandText(taskName, userName, password, commandArgsSB.toString(), requestToken);
            // This attempt is skipped and the token stays held; if every attempt lands here,
            // returnCode stays RETURN_CODE_FAIL.
            if (commandText == null) {
                logger.error("LaunchService> execute>> command text is null.");
                continue;
            } else {
                // The command text may carry the proxy password, so only its presence is logged
                logger.info("LaunchService> execute>> command text generated. Task name:" + taskName);
            }

            // May return null when the key cannot be obtained or encryption fails; sendCommand
            // then returns null and the parse yields RETURN_CODE_FAIL.
            String ciphertext = encryptCommandText(commandText);
            String returnText = "";
            try {
                returnText = sendCommand(ciphertext, inputMessageStream, inputMessageSize, retMessagePipe);
            } catch (IOException ex) {
                logger.error("LaunchService> execute>> IOException occurred. Error message:" + ex.getMessage());
                // The token is released without advancing its counter before the exception is
                // rethrown, so threads waiting on this task wake up.
                updateRequestTokenStatus(taskName, requestToken, false);
                throw ex;
            }

            // Besides returning the code, this may overwrite the token's counter with the
            // service's expectCounter.
            returnCode = parseServiceReturnText(returnText, requestToken, retMessage);
            logger.info("LaunchService> execute>> Task name: " + taskName + ", result: " + returnCode + ", retry: #" + (i + 1));

            // If return code is not equal to RETURN_CODE_COUNTER_ERROR, break the loop
            if (returnCode != RETURN_CODE_COUNTER_ERROR) {
                break;
            }
        }

        // The counter advances only after a result other than fail or counter error, so the next
        // request on this token sends counter + 1. On failure the token keeps its counter, or the
        // resynced expectCounter value.
        if (returnCode == RETURN_CODE_FAIL || returnCode == RETURN_CODE_COUNTER_ERROR) {
            updateRequestTokenStatus(taskName, requestToken, false);
        } else {
            updateRequestTokenStatus(taskName, requestToken, true);
        }

        return returnCode;
    }

    /**
     * No proxy credentials, no input stream and an input size of -1 are passed on.
     */
    public int execute(String taskName, List<String> args) throws IOException {
        return execute(taskName, args, null, null, null, null, -1, null);
    }

    public int execute(String taskName, List<String> args, StringBuffer retMessage) throws IOException {
        return execute(taskName, args, null, null, retMessage, null, -1, null);
    }

    /**
     * Builds
     * "taskName=T;args=A;tokenName=N;counter=C;[proxyUserName=U;proxyPassword=P;]entropy=R;hashValue=H".
     * For example, task StartBridge with args " -startBridge" and token StartBridge_0 at counter 0
     * gives "taskName=StartBridge;args=
     * -startBridge;tokenName=StartBridge_0;counter=0;entropy=…;hashValue=…". Returns null only
     * when SHA-256 is unavailable.
     */
    private String generateCommandText(String taskName, String userName, String password, String commandArgs, RequestToken requestToken) {
        StringBuilder commandTextSB = new StringBuilder();

        commandTextSB.append(COMMAND_PARAM_KEY_TASKNAME).append(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL)
                .append(taskName).append(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON).append(COMMAND_PARAM_KEY_ARGS)
                .append(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL).append(replaceSplitCharacter(commandArgs, COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON))
                .append(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON).append(COMMAND_PARAM_KEY_TOKENNAME)
                .append(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL).append(requestToken.getTokenName())
                .append(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON).append(COMMAND_PARAM_KEY_COUNTER)
                .append(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL).append(requestToken.getCounter())
                .append(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON);

        // The input user name and password maybe is empty.
        if (!StringUtils.isEmpty(userName) && (null != password)) {
            // Credentials are added only as a pair, when the user name is non-empty and the
            // password is non-null; an empty password is still sent.
            commandTextSB.append(COMMAND_PARAM_KEY_PROXYUSERNAME).append(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL).
                    append(replaceSplitCharacter(userName, COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON)).append(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON).
                    append(COMMAND_PARAM_KEY_PROXYPASSWORD).append(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL).
                    append(replaceSplitCharacter(password, COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON)).append(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON);
        }

        // Random text makes each command text differ even when the task, arguments and counter
        // repeat.
        commandTextSB.append(COMMAND_PARAM_KEY_ENTROPY).append(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL).
                append(StringUtil.generateRandomText());

        try {
            // Append hash value of the merged data
            byte[] hashBytes = StringUtil.getSHA256HashValue(commandTextSB.toString());
            // The hash covers everything up to and including the entropy value, so hashValue must
            // remain the last field.
            String hashStr = StringUtil.encryptString(hashBytes);
            commandTextSB.append(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON).append(COMMAND_PARAM_KEY_HASHVALUE).
                    append(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL).append(hashStr);
        } catch (NoSuchAlgorithmException ex) {
            logger.error("LaunchService> generateCommandText>> NoSuchAlgorithmException occured, error message:" + ex.getMessage());
            // Execute treats null as a skipped attempt.
            return null;
        }

        return commandTextSB.toString();
    }

    /**
     * Opens a new connection for each command, writes the ciphertext followed by ";", processes
     * the streamed response and then sends "done". Returns null without connecting when the text
     * is empty or no valid port can be resolved. The streams and socket are closed in finally on
     * every path.
     */
    private String sendCommand (String commandText, final InputStream inputMessageStream,
                                final long inputMessageSize, final RandomAccessFile retMessagePipe) throws IOException {
        Socket socket = null;
        InputStream in = null;
        OutputStream out = null;

        if (StringUtils.isEmpty(commandText)) {
            logger.warn("LaunchService> sendCommand>> commandText is empty.");
            return null;
        }

        // The port is parsed on first use and cached in the static field; once it is non-zero it
        // is never re-read.
        if (((0 == serverSocketPort)) && !initTCPPort()) {
            logger.error("LaunchService> sendCommand>> Socket port is '0' and init TCP port failed.");
            return null;
        }

        try {
            socket = new Socket("", serverSocketPort);
            in = socket.getInputStream();
            out = socket.getOutputStream();

            // All command sequences which terminate properly must contain semicolon
            commandText = commandText + COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON;

            // There is no length prefix; the trailing ";" added above ends the command.
            out.write(commandText.getBytes(StringUtil.UTF_8_CharSet));

            // Reads until the stream ends or a state handler stops it, and may stream the caller's
            // input to out along the way.
            String returnMsg = processResponse(in, out, inputMessageStream, inputMessageSize, retMessagePipe);

            try {
                // A failure to send the final "done" is only printed; the response already
                // collected is still returned.
                out.write(SEM_FINAL_MESSAGE.getBytes(StringUtil.UTF_8_CharSet));
                out.flush();
            } catch(IOException ioe) {
                ioe.printStackTrace();
            }

            return returnMsg;
        }   catch (IOException ex) {
            logger.error("LaunchService> sendCommand>> IOException. Error message:" + ex.getMessage());
            // Rethrown so that execute releases the token and propagates the failure.
            throw ex;
        } finally {
            // Close streams before socket is closed.
            FileUtil.closeInputStream(in);
            FileUtil.closeOutputStream(out);

            // Close tcp socket
            closeTCPSocket(socket);
        }
    }

    /**
     * Collects the reply in chunks of up to 1024 bytes. Whenever the buffer holds two
     * ";"-terminated fields, the semState and semReturnMessage pair is passed to
     * LaunchServiceState. Its handler may write to out or the pipe, append to returnMsgSB and
     * consoleOutPut, and decide whether to keep reading. Consumed records are cut from the buffer
     * and any leftover is kept. At the end, the return text is decrypted and the console output is
     * appended after it.
     */
    private String processResponse(final InputStream in, final OutputStream out,
                                   final InputStream inputMessageStream, final long inputMessageSize, final RandomAccessFile retMessagePipe) throws IOException {
        StringBuffer returnMsgSB = new StringBuffer();
        StringBuffer consoleOutPut = new  StringBuffer();
        byte[] bytes = new byte[1024];
        int length = 0;
        // Monitor total number of bytes retrieved
        int totalMessageRetrievedLength = 0;
        // It is possible the total output message retrieved is greater than 1024 bytes
        // need a StringBuilder to handle appending of string because
        // it is to buffer the output message and does not need to be threaded safe
        StringBuilder outputMessageBuffer = new StringBuilder();

        // Holds the socket input stream's monitor for the whole read.
        synchronized (in) {
            boolean readMoreData = true;
            // readMoreData is checked before each read, so once a handler returns false no further
            // bytes are read, even if the service sends more.
            while (readMoreData && (length = in.read(bytes)) != -1) {
                logger.info("LaunchService> processResponse>> Retrieved output message length: " + length);
                totalMessageRetrievedLength = totalMessageRetrievedLength + length;
                String dataRetrieved = new String(bytes, 0, length, StringUtil.UTF_8_CharSet);
                outputMessageBuffer.append(dataRetrieved);

                // Check there are enough bytes to process
                logger.info("LaunchService> processResponse>> Output message to be processed length: " + outputMessageBuffer.length());
                // Below 29 characters no complete record can be present, so the code waits for
                // another read.
                boolean enoughDataToProcess = outputMessageBuffer.length() >= SEM_RETURN_MESSAGE_MINIMUM_LENGTH ? true:false;

                while (enoughDataToProcess) {
                    String outputMessage = outputMessageBuffer.toString();

                    // Retrieve the message components before semReturnMessage
                    // semState and semReturnMessage may not arrive together: a read may hold both,
                    // only semState, or a partial semReturnMessage

                    // Use regular expression '\;' and set limit = -1 to get all possibilities of content retrieved
                    // It means if split "semState" meaning "semState=x" == 2 results
                    // split "semState;semReturnMessage" meaning "semState=x;semReturnMessage=" == 3 results
                    // split "semState;semReturnMessage" meaning "semState=x;someCharacters" == 3 results or more
                    // always check 0 length of last element and discard it

                    Pattern pattern = Pattern.compile(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON);
                    // Limit -1 keeps the trailing empty element, and subtracting one counts only
                    // ";"-terminated fields. For example, "semState=a;semReturnMessage=xy;" gives
                    // 3 elements, or 2 complete fields, while "semState=a;semRet" gives 1 and
                    // waits for more data.
                    String[] outputMessageContents = pattern.split(outputMessage, -1);
                    int outputMessageContentsLength = outputMessageContents.length - 1;

                    String semState = "";
                    String semReturnMessage = "";

                    // Both fields of a record must be complete; otherwise the inner loop ends and
                    // the outer loop reads again.
                    if (outputMessageContentsLength >= 2) {
                        logger.info("LaunchService> processResponse>> Processing semReturnMessage...");

                        // Output message length >=3, meaning 3 or more than 3 components
                        for (int i = 0; i < 2; i++) {
                            String outputMessageContent = outputMessageContents[i];
                            // The first two fields may come in either order. Anything else throws
                            // an IOException, which sendCommand rethrows to execute.
                            if (outputMessageContent.startsWith("semState=")) {
                                semState = outputMessageContent;
                            } else if (outputMessageContent.startsWith(SEM_RETURN_MESSAGE)) {
                                semReturnMessage = outputMessageContent.substring(SEM_RETURN_MESSAGE.length());
                            } else {
                                logger.info("LaunchService> processResponse>> Unknown content: " + outputMessageContent);
                                throw new IOException("LaunchService> sendCommand>> Unknown output message content.");
                            }
                        }

                        // Process by Launch service state pattern class
                        LaunchServiceState launchServiceState = LaunchServiceState.getInstance(semState);
                        // A false result only ends the outer read loop; records already in the
                        // buffer are still processed by this inner loop.
                        readMoreData = launchServiceState.processData(inputMessageStream, inputMessageSize, out, semReturnMessage, consoleOutPut, returnMsgSB, retMessagePipe);
                        logger.info("LaunchService> processResponse>> Processing semReturnMessage, done!");
                    } else {
                        // Prepare to process more bytes
                        enoughDataToProcess = false;
                    }

                    int retrievedOutputMessageLength = outputMessage.length();
                    int processedOutputMessageLength = 0;

                    // return and echo to stream can occurs at the same time
                    // always checks is semState is empty
                    // handle the case when the response for echo to stream was processed
                    //     meaning means above and below exist semReturnMessage as done
                    // done means data retrieved and processed are consistent with no additional data
                    if (!StringUtils.isEmpty(semState)) {
                        // Consumed length is semState + ";" + "semReturnMessage=" + payload + ";".
                        // For example, in "semState=a;semReturnMessage=xy;semSt" (36 characters)
                        // that is 10 + 1 + 17 + 2 + 1 = 31, leaving "semSt". When semState is
                        // empty the consumed length stays 0.
                        processedOutputMessageLength = semState.length() + COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON.length()
                                + SEM_RETURN_MESSAGE.length() + semReturnMessage.length() + COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON.length();
                    }

                    // Check whether it is equal to process again
                    if (retrievedOutputMessageLength == processedOutputMessageLength) {
                        // reset outputMessageBuffer
                        outputMessageBuffer.delete(0, outputMessageBuffer.length());
                        // The whole buffer was one record, so it is cleared and the next read
                        // starts fresh.
                        enoughDataToProcess = false;

                       /*
                        handle the case when the response for echo to stream was not processed and
                        need to retrieve again for the response echo to stream
                        need to reset start para in while loop above
                        */
                    } else if (retrievedOutputMessageLength > processedOutputMessageLength) {
                        // The unconsumed tail becomes the new buffer, and the inner loop runs
                        // again to parse any further record without another read.
                        String additionalBytesRetrieved = outputMessage.substring(processedOutputMessageLength);

                        // delete existing string buffer
                        outputMessageBuffer.delete(0, outputMessageBuffer.length());
                        // append the remaining portion string
                        outputMessageBuffer.append(additionalBytesRetrieved);
                    } else {
                        // Cases not anticipated to occur
                        enoughDataToProcess = false;
                    }

                } // End loop for outputMessageBuffer
            } // End loop for reading bytes from data stream
        }

        String returnMsg = returnMsgSB.toString();
        String consoleOutput = consoleOutPut.toString();
        logger.info("LaunchService> processResponse>> totalMessageRetrievedLength: " + totalMessageRetrievedLength
                + ", returnMsgSB StringLength: " + returnMsg.length() + ", consoleOutPut StringLength: "
                + consoleOutput.length());

        //Decrypt the return bytes
        String decryptedReturnText = decryptReturnText(returnMsg);
        // The accumulated return message is decrypted as one unit; the console output is not
        // encrypted and is appended after it.
        return decryptedReturnText + consoleOutput;
    }

    /**
     * Accepts at most three ";"-separated key=value pairs, all using the three known keys.
     * returnCode and expectCounter need non-empty values, while retMessage may be empty. For
     * example, "returnCode=0;retMessage=ok" returns 0 and appends "ok", and
     * "returnCode=-101;expectCounter=7" sets the token counter to 7 and returns -101.
     */
    private int parseServiceReturnText(String returnText, RequestToken requestToken, StringBuffer retMessage) {
        if (StringUtils.isEmpty(returnText)) {
            logger.warn("LaunchService> parseServiceReturnText>> returnText is empty.");
            return RETURN_CODE_FAIL;
        }

        logger.info("LaunchService> parseServiceReturnText>> return text:" + returnText);

        Map<String, String> returnMap = new HashMap<String, String>();
        // String.split drops trailing empty strings, so a trailing ";" is tolerated, but an empty
        // segment in the middle such as "a;;b" fails at the empty check below.
        String[] returnTexts = returnText.split(COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON);
        // The key of return text maybe: returnCode, expectCounter, retMessage
        if (returnTexts.length > 3) {
            logger.warn("LaunchService> parseServiceReturnText>> The length of returnTexts is increect. Length value: " + returnTexts.length);
            return RETURN_CODE_FAIL;
        }

        for (String param : returnTexts) {
            if (StringUtils.isEmpty(param)) {
                logger.warn("LaunchService> parseServiceReturnText>> The param of return text is empty.");
                return RETURN_CODE_FAIL;
            }

            // Only the first "=" splits a pair, so a value may itself contain "=".
            int pos = param.indexOf(COMMAND_PARAM_SPLIT_CHARACTER_EQUAL);
            if (pos < 0) {
                logger.warn("LaunchService> parseServiceReturnText>> The param of return text is incorrect, \"=\" cannot be found!");
                return RETURN_CODE_FAIL;
            }

            String paraName = param.substring(0, pos);
            String paraValue = "";
            // The retMessage may be empty
            if (pos + 1 < param.length()) {
                paraValue = param.substring(pos + 1);
            }

            if ((!SERVICE_RETURN_KEY_CODE.equals(paraName)) && (!SERVICE_RETURN_KEY_COUNTER.equals(paraName))
                    && (!SERVICE_RETURN_KEY_MESSAGE.equals(paraName))) {
                logger.warn("LaunchService> parseServiceReturnText>> The key of sub param is increect. Key value:" + paraName);
                return RETURN_CODE_FAIL;
            }

            if ((!SERVICE_RETURN_KEY_MESSAGE.equalsIgnoreCase(paraName)) && StringUtils.isEmpty(paraValue)) {
                logger.warn("LaunchService> parseServiceReturnText>> The value of sub param is empty.");
                return RETURN_CODE_FAIL;
            }

            // Replace the Replacement Character with character ";"
            if (SERVICE_RETURN_KEY_MESSAGE.equalsIgnoreCase(paraName)) {
                paraValue = paraValue.replaceAll(COMMAND_PARAM_SPLIT_REPLACEMENT_CHARACTER, COMMAND_PARAM_SPLIT_CHARACTER_SEMICOLON);
            }

            returnMap.put(paraName, paraValue);
        }

        String returnCodeStr = returnMap.get(SERVICE_RETURN_KEY_CODE);
        logger.warn("LaunchService> parseServiceReturnText>> launch service return code:" + returnCodeStr);

        int returnCode = RETURN_CODE_FAIL;
        try {
            returnCode = Integer.parseInt(returnCodeStr.trim());

            if (returnCode == RETURN_CODE_COUNTER_ERROR) {
                // If the return code is counter error, initialize expected value
                String expectCounterStr = returnMap.get(SERVICE_RETURN_KEY_COUNTER);
                // The retried command then carries the counter the service expects, because
                // execute regenerates the text on the next attempt.
                int counter = Integer.parseInt(expectCounterStr.trim());
                requestToken.setCounter(counter);
            }
        } catch (NumberFormatException ex) {
            logger.error("LaunchService> parseServiceReturnText>> NumberFormatException. Return text:" + returnText + ". Error message:" + ex.getMessage());
            return RETURN_CODE_FAIL;
        }

        // Appended rather than replaced, so each attempt that reaches this point adds to the
        // caller's buffer.
        if (retMessage != null) {
            retMessage.append(returnMap.get(SERVICE_RETURN_KEY_MESSAGE));
        }

        return returnCode;
    }

    /**
     * Gets the key on every call and uses a fresh random 16-byte IV; returns null when the key or
     * the encryption fails.
     */
    private String encryptCommandText(String commandText) {
        byte[] secretKeyBytes = getDecryptedSecretKeyBytes();
        if (secretKeyBytes == null) {
            logger.error("LaunchService> encryptCommandText>> secretKeyBytes is null.");
            return null;
        }

        // A new IV per message; aesEncrypt stores it after the cipher bytes so the receiver can
        // find it.
        byte[] ivBytes = StringUtil.generateRandomBytes(SECRET_KEY_IV_BYTE_LENGTH);
        byte[] plainTextBytes = commandText.getBytes(StringUtil.UTF_8_CharSet);
        String cipherText = aesEncrypt(plainTextBytes, secretKeyBytes, ivBytes);
        if (StringUtils.isEmpty(cipherText) ) {
            logger.warn("LaunchService> encryptCommandText>> cipherText is empty.");
            return null;
        }

        logger.info("LaunchService> encryptCommandText>> encryptCommandText finished.");
        return cipherText;
    }

    /**
     * Uses the same derived key as encryptCommandText; the IV is taken from the last 16 bytes of
     * the decoded input.
     */
    private String decryptReturnText(String returnText) {
        byte[] secretKeyBytes = getDecryptedSecretKeyBytes();
        if (secretKeyBytes == null) {
            logger.error("LaunchService> decryptReturnText>> secretKeyBytes is null.");
            return null;
        }

        byte []bytes = aesDecrypt(returnText, secretKeyBytes);
        if (bytes == null) {
            logger.error("LaunchService> decryptReturnText>> aesDecrypt failed.");
            return null;
        }

        return new String(bytes, StringUtil.UTF_8_CharSet);
    }

    /**
     * Builds the two-level key. The preshared value becomes bytes via StringUtil.toByteArray and
     * is used with aesDecrypt to recover the launch service secret key held in
     * LaunchServiceProperties. The recovered bytes are the key for commands and replies. Nothing
     * is cached, so this runs for every encrypt and decrypt.
     */
    private byte[] getDecryptedSecretKeyBytes() {
        String kcsKey = presharedSecretKey;
        if (StringUtils.isEmpty(kcsKey)) {
            logger.error("LaunchService> getDecryptedSecretKeyBytes>> KCS key is empty.");
            return null;
        }

        byte[] kcsKeyBytes = StringUtil.toByteArray(kcsKey);
        String secretKey = LaunchServiceProperties.getSemLaunchServiceSecretKey();

        if (StringUtils.isEmpty(secretKey)) {
            logger.error("LaunchService> getDecryptedSecretKeyBytes>> Launch service secret key is empty.");
            return null;
        }

        byte[] secretKeyBytes = aesDecrypt(secretKey, kcsKeyBytes);
        if (secretKeyBytes == null) {
            logger.error("LaunchService> getDecryptedSecretKeyBytes>> secretKeyBytes is null.");
            return null;
        }

        return secretKeyBytes;
    }

    /**
     * Output is StringUtil.encryptString of the cipher bytes followed by the IV. The AES key is
     * the first 16 bytes of the SHA-256 digest of keyBytes, and only the first 16 IV bytes are
     * used. For example, a 40-byte plaintext pads to 48 cipher bytes, and with the IV that makes
     * 64 bytes before encoding.
     */
    private String aesEncrypt(byte[] plainTextBytes, byte[] keyBytes, byte[] ivBytes) {
        if (plainTextBytes == null || keyBytes == null || ivBytes == null) {
            logger.warn("LaunchService> aesEncrypt>> parameter is invalid.");
            return null;
        }

        if (ivBytes.length < SECRET_KEY_IV_BYTE_LENGTH) {
            logger.warn("LaunchService> aesEncrypt>> iv is invalid, length:" + ivBytes.length);
            return null;
        }

        try {
            // generate a 128 bit hash value of the secret key.
            byte[] keyHashBytes = StringUtil.getSHA256HashValue(keyBytes);
            if (keyHashBytes == null) {
                logger.warn("LaunchService> aesEncrypt>> keyHashBytes is null.");
                return null;
            }

            // SHA-256 yields 32 bytes, and only the first 16 are used, giving an AES-128 key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyHashBytes, 0, SECRET_KEY_IV_BYTE_LENGTH, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes, 0, SECRET_KEY_IV_BYTE_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            byte[] cipherBytes = cipher.doFinal(plainTextBytes);

            // The IV goes after the cipher bytes, and aesDecrypt slices it from the last 16
            // decoded bytes, so both must keep this layout.
            byte[] iv = ivParameterSpec.getIV();
            byte[] finalCipherBytes = new byte[cipherBytes.length + iv.length];
            System.arraycopy(cipherBytes, 0, finalCipherBytes, 0, cipherBytes.length);
            // add iv to cipher bytes to decrypt
            System.arraycopy(iv, 0, finalCipherBytes, cipherBytes.length,
                    iv.length);

            logger.info("LaunchService> aesEncrypt>> CipherBytes length:" + cipherBytes.length
                    + " and finalCypherBytes length: " + finalCipherBytes.length);

            // aesDecrypt reads its input through StringUtil.decode, so that call and this encoding
            // must stay paired.
            return StringUtil.encryptString(finalCipherBytes);
        } catch (NoSuchAlgorithmException ex) {
            logger.error("LaunchService> aesEncrypt>> NoSuchAlgorithmException. Error message:" + ex.getMessage());
        } catch (NoSuchPaddingException ex) {
            logger.error("LaunchService> aesEncrypt>> NoSuchPaddingException. Error message:" + ex.getMessage());
        } catch (InvalidKeyException ex) {
            logger.error("LaunchService> aesEncrypt>> InvalidKeyException. Error message:" + ex.getMessage());
        } catch (InvalidAlgorithmParameterException ex) {
            logger.error("LaunchService> aesEncrypt>> InvalidAlgorithmParameterException. Error message:" + ex.getMessage());
        } catch (IllegalBlockSizeException ex) {
            logger.error("LaunchService> aesEncrypt>> IllegalBlockSizeException. Error message:" + ex.getMessage());
        } catch (BadPaddingException ex) {
            logger.error("LaunchService> aesEncrypt>> BadPaddingException. Error message:" + ex.getMessage());
        }

        // Every checked crypto exception is logged and turned into null.
        return null;
    }

    /**
     * Expects the layout written by aesEncrypt: cipher bytes followed by a 16-byte IV. Decoded
     * input shorter than 16 bytes is rejected, and any crypto failure, such as a wrong key showing
     * up as bad padding, returns null.
     */
    private byte[] aesDecrypt(String cipherText, byte[] keyBytes) {
        if (cipherText == null || keyBytes == null) {
            logger.warn("LaunchService> aesDecrypt>> parameter is invalid.");
            return null;
        }

        byte[] base64Bytes = StringUtil.decode(cipherText);
        if (base64Bytes.length < SECRET_KEY_IV_BYTE_LENGTH) {
            logger.warn("LaunchService> aesDecrypt>> cipher text is invalid, length:" + base64Bytes.length);
            return null;
        }
        // For example, 64 decoded bytes give 48 data bytes, with the IV in bytes 48 to 63.
        int dataLength = base64Bytes.length - SECRET_KEY_IV_BYTE_LENGTH;
        byte[] dataBytes = new byte[dataLength];
        System.arraycopy(base64Bytes, 0, dataBytes, 0, dataBytes.length);

        byte[] ivBytes = new byte[SECRET_KEY_IV_BYTE_LENGTH];
        System.arraycopy(base64Bytes, dataLength, ivBytes, 0, ivBytes.length);

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // generate a 128 bit hash value of the secret key.
            byte[] keyHashBytes = StringUtil.getSHA256HashValue(keyBytes);
            if (keyHashBytes == null) {
                logger.warn("LaunchService> aesDecrypt>> keyHashBytes is null.");
                return null;
            }

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyHashBytes, 0, SECRET_KEY_IV_BYTE_LENGTH, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes, 0, SECRET_KEY_IV_BYTE_LENGTH);

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(dataBytes);

        } catch (NoSuchAlgorithmException ex) {
            logger.error("LaunchService> aesDecrypt>> NoSuchAlgorithmException. Error message:" + ex.getMessage());
        } catch (NoSuchPaddingException ex) {
            logger.error("LaunchService> aesDecrypt>> NoSuchPaddingException. Error message:" + ex.getMessage());
        } catch (InvalidKeyException ex) {
            logger.error("LaunchService> aesDecrypt>> InvalidKeyException. Error message:" + ex.getMessage());
        } catch (InvalidAlgorithmParameterException ex) {
            logger.error("LaunchService> aesDecrypt>> InvalidAlgorithmParameterException. Error message:" + ex.getMessage());
        } catch (IllegalBlockSizeException ex) {
            logger.error("LaunchService> aesDecrypt>> IllegalBlockSizeException. Error message:" + ex.getMessage());
        } catch (BadPaddingException ex) {
            logger.error("LaunchService> aesDecrypt>> BadPaddingException. Error message:" + ex.getMessage());
        }

        return null;
    }

    /**
     * Looks for property keys that start with the token-count prefix. The task name is whatever
     * follows the prefix and one more character, and the value is the pool size, defaulting to 0.
     * For example, "sem.launchsrv.tokencount.taskname.StartBridge" with value 2 yields tokens
     * StartBridge_0 and StartBridge_1.
     */
    private void initRequestTokenMap() {
        Iterator<Map.Entry<Object, Object>> it = LaunchServiceProperties.getPropIterator();

        while (it.hasNext()) {
            Map.Entry<Object, Object> entry = it.next();
            String key = (String) entry.getKey();

            if (key.startsWith(TOKEN_COUNT_PREFIX_NAME) && (key.length() > TOKEN_COUNT_PREFIX_NAME.length())) {
                int tokenCount = LaunchServiceProperties.getIntegerValue(key, 0);
                String taskName = key.substring(TOKEN_COUNT_PREFIX_NAME.length() + 1);

                // Generates request tokens
                generateRequestTokens(taskName, tokenCount);
            }
        }
    }

    /**
     * A count of zero or less is logged and skipped, leaving any list already stored for the task
     * unchanged.
     */
    private void generateRequestTokens(String taskName, int tokenCount) {
        if (tokenCount <= 0) {
            logger.error("LaunchService> generateRequestTokens>> token count is invalid, token count: " + tokenCount + ", task name:" + taskName);
            return;
        }

        // Creates request tokens
        List<RequestToken> requestTokens = new ArrayList<RequestToken>();
        for (int i = 0; i < tokenCount; i++) {
            // Names take the form taskName_index; each token starts free with counter 0.
            String tokenName = taskName + "_" + i;
            requestTokens.add(new RequestToken(tokenName));
        }

        requestTokenMap.put(taskName, requestTokens);
    }

    /**
     * replaceAll treats splitStr as a regular expression; ";" has no special meaning there, so it
     * matches literally.
     */
    private String replaceSplitCharacter(String sourceStr, String splitStr) {
        return sourceStr.replaceAll(splitStr, COMMAND_PARAM_SPLIT_REPLACEMENT_CHARACTER);
    }

    /**
     * Hands out the first free token in list order. When none is free, it waits on the taskName
     * monitor until updateRequestTokenStatus calls notifyAll, then rescans, so a wake-up that
     * finds every token still taken simply waits again. Returns null for an unknown or empty pool,
     * or when the thread is interrupted.
     */
    private RequestToken getRequestTokenFromTokenMap(String taskName) {
        synchronized(taskName) {
            while (true) {
                List<RequestToken> requestTokens = requestTokenMap.get(taskName);
                if ((null == requestTokens) || requestTokens.isEmpty()) {
                    logger.error("LaunchService> getRequestTokenFromTokenMap>> requestTokens is null or empty, task name:" + taskName);
                    return null;
                }

                //See if there is an available token
                for (RequestToken requestToken : requestTokens) {
                    // If an available token is gotten, return the token
                    if (!requestToken.isUsed()) {
                        // The token is marked used while the monitor is held, so no other thread
                        // synchronizing on the same object can take it too.
                        requestToken.setUsed(true);
                        logger.info("LaunchService> getRequestTokenFromTokenMap>> The thread gets a token, thread name:" + Thread.currentThread().getName()
                                + ", token name:" + requestToken.getTokenName());
                        return requestToken;
                    }
                }

                // If these are no available tokens, current thread should wait()
                logger.info("LaunchService> getRequestTokenFromTokenMap>> There are no available request tokens, so current thread is blocked and waiting for notifying, task name:"
                        + taskName + ", thread name:" + Thread.currentThread().getName());

                try {
                    // wait releases the monitor, which lets a releasing thread enter
                    // updateRequestTokenStatus and notify on the same object.
                    taskName.wait();
                } catch (InterruptedException ex) {
                    logger.error("LaunchService> getRequestTokenFromTokenMap>> InterruptedException occured, task name:" + taskName + ", error message:" + ex.getMessage());
                    // Execute treats this null like a missing pool and returns RETURN_CODE_FAIL.
                    return null;
                }

                logger.info("LaunchService> getRequestTokenFromTokenMap>> The blocked thread is notified, task name:" + taskName
                        + ", thread name:" + Thread.currentThread().getName());
            } // End loop while
        }
    }

    /**
     * Optionally advances the counter, frees the token and wakes every thread waiting on this
     * task, all under the same monitor used for taking tokens. A null token does nothing.
     */
    private void updateRequestTokenStatus(String taskName, RequestToken requestToken, boolean isIncreaseCounter) {
        synchronized(taskName) {
            if (requestToken == null) {
                return;
            }

            if (isIncreaseCounter) {
                requestToken.setCounter(requestToken.getCounter() + 1);
            }

            requestToken.setUsed(false);
            taskName.notifyAll();
        }
    }

    /**
     * One slot of a task's pool. counter is the sequence value sent with each command, and isUsed
     * marks the slot as held by one caller. Flags are flipped under synchronized(taskName), while
     * setCounter is also called from parseServiceReturnText by the thread holding the token.
     */
    private static class RequestToken {
        private String tokenName = "";
        private int counter = 0;
        private boolean isUsed = false;

        public RequestToken(String tokenName) {
            this.tokenName = tokenName;
        }

        public String getTokenName() {
            return tokenName;
        }

        public int getCounter() {
            return counter;
        }

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public boolean isUsed() {
            return isUsed;
        }

        public void setUsed(boolean isUsed) {
            this.isUsed = isUsed;
        }
    }

    /*
    Init TCP Port
    */
    private boolean initTCPPort() {
        // Caches the port and returns true only for values from 1 to 65535. An empty, unparsable
        // or out-of-range value returns false and leaves the port at 0, so the next send tries
        // again.
        boolean returnValue = false;

        try {
            String strTCPPort = launchServicePort;

            if (!StringUtils.isEmpty(strTCPPort)) {
                int tcpPort = Integer.parseInt(strTCPPort.trim());

                // Zero and negative values are rejected along with values above 65535.
                if ((tcpPort <= 0) || (tcpPort > 65535)) {
                    logger.error("LaunchService >> initTCPPort > Invalid socket port. Port value must be between '0' and '65535'. Current tcp port is:" + tcpPort);
                } else {
                    returnValue = true;
                    serverSocketPort = tcpPort;
                }
            } else {
                logger.error("LaunchService >> initTCPPort > Launch service port is empty.");
            }
        } catch (NumberFormatException ex) {
            logger.error("LaunchService >> initTCPPort > NumberFormatException, tcpPort:" + serverSocketPort + ". Error message:" + ex.getMessage());
        }

        return returnValue;
    }

    /**
     * Accepts a null socket; a failure while closing is only logged so it cannot mask the result
     * of the send.
     */
    private void closeTCPSocket(Socket socket) {
        if (null != socket) {
            try {
            	// socket.close() also close the InputStream and OutputStream of the socket
                socket.close();
            } catch (IOException ex) {
                logger.error("LaunchService >> closeTCPSocket > IOException. Error message:" + ex.getMessage());
            }
        }
    }
}
