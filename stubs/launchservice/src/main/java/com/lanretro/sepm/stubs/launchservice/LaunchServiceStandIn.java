// Stand-in for the Windows launch service (semlaunchsrv), a native Windows service of the product that
// these machines lack. It listens on the loopback TCP port from the settings and answers the requests of
// server-module's LaunchService as that code reads them: AES-128-CBC with the shared secret, the request
// counters and the hash check. Windows service control and MSI installs cannot run here, so it keeps the
// service states itself and answers as the service would; the LiveUpdate host list goes to a file.
package com.lanretro.sepm.stubs.launchservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Usage: {@code java LaunchServiceStandIn.java [serverHome]} (serverHome defaults to the system property
 * catalina.home). Reads, like the program, {@code <serverHome>/etc/conf.properties}
 * ({@code sem.launchsrv.tcp.port}, {@code scm.agent.kcs}) and {@code <serverHome>/etc/semlaunchsrv.properties}
 * ({@code sem.launchsrv.secret.key}).
 */
public class LaunchServiceStandIn {

    private static final int RETURN_CODE_FAIL = -100;
    private static final int RETURN_CODE_COUNTER_ERROR = -101;
    // Windows service states as HubInstall reads them, and Windows error codes
    private static final int NOT_INSTALLED = 0, STOPPED = 1, RUNNING = 2;
    private static final int ERROR_SERVICE_DOES_NOT_EXIST = 1060;
    private static final int ERROR_INSTALL_PACKAGE_OPEN_FAILED = 1619;

    private final byte[] secretKey;
    private final File liveUpdateHosts;
    private final Map<String, Integer> expectedCounters = new HashMap<>();
    private final Map<String, Integer> serviceStates = new HashMap<>();

    public LaunchServiceStandIn(byte[] secretKey, File liveUpdateHosts) {
        this.secretKey = secretKey;
        this.liveUpdateHosts = liveUpdateHosts;
        // The starting states are fixed here, with the API service installed but stopped and the
        // bridge and uploader absent; they are not read from the machine, whereas the Windows
        // service works through Windows service control, as the notes at the top of the file say.
        serviceStates.put("semapisrv", STOPPED);
        serviceStates.put("bridge", NOT_INSTALLED);
        serviceStates.put("uploader", NOT_INSTALLED);
    }

    public static void main(String[] args) throws Exception {
        String home = args.length > 0 ? args[0] : System.getProperty("catalina.home");
        if (home == null) {
            System.err.println("usage: LaunchServiceStandIn <serverHome>  (or -Dcatalina.home=<serverHome>)");
            System.exit(2);
        }
        File etc = new File(home, "etc");
        Properties conf = load(new File(etc, "conf.properties"));
        Properties launch = load(new File(etc, "semlaunchsrv.properties"));
        int port = Integer.parseInt(conf.getProperty("sem.launchsrv.tcp.port").trim());
        byte[] kcs = fromHex(conf.getProperty("scm.agent.kcs").trim());
        byte[] secret = aesDecrypt(launch.getProperty("sem.launchsrv.secret.key").trim(), kcs);
        LaunchServiceStandIn standIn = new LaunchServiceStandIn(secret, new File(etc, "liveupdate-hosts.txt"));
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Launch service stand-in listening on " + server.getLocalSocketAddress());
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> standIn.serve(socket)).start();
            }
        }
    }

    /** One exchange: read "ciphertext;", answer "semState=0;semReturnMessage=ciphertext;", then read the final "done". */
    void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String request = readUntilSemicolon(in);
            String reply = request == null ? "returnCode=" + RETURN_CODE_FAIL : handle(request);
            String answer = "semState=0;semReturnMessage=" + aesEncrypt(reply.getBytes(StandardCharsets.UTF_8), secretKey) + ";";
            out.write(answer.getBytes(StandardCharsets.UTF_8));
            out.flush();
            s.setSoTimeout(5000);
            while (in.read() != -1) {
                // the client ends with "done" and closes
            }
        } catch (IOException e) {
            System.out.println("connection ended: " + e.getMessage());
        }
    }

    synchronized String handle(String cipherText) {
        String plain;
        try {
            plain = new String(aesDecrypt(cipherText, secretKey), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.out.println("request refused: it does not decrypt with the shared secret");
            return "returnCode=" + RETURN_CODE_FAIL;
        }
        int hashPos = plain.lastIndexOf(";hashValue=");
        if (hashPos < 0 || !plain.substring(hashPos + ";hashValue=".length())
                .equals(Base64.getEncoder().encodeToString(sha256(plain.substring(0, hashPos).getBytes(StandardCharsets.UTF_8))))) {
            System.out.println("request refused: hash value does not match");
            return "returnCode=" + RETURN_CODE_FAIL;
        }
        Map<String, String> fields = new HashMap<>();
        for (String field : plain.substring(0, hashPos).split(";")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.putIfAbsent(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        String taskName = fields.get("taskName");
        String tokenName = fields.get("tokenName");
        int expected = expectedCounters.getOrDefault(tokenName, 0);
        int counter;
        try {
            counter = Integer.parseInt(fields.get("counter"));
        } catch (RuntimeException e) {
            return "returnCode=" + RETURN_CODE_FAIL;
        }
        if (counter != expected) {
            System.out.println(taskName + " (" + tokenName + "): counter " + counter + ", expected " + expected);
            return "returnCode=" + RETURN_CODE_COUNTER_ERROR + ";expectCounter=" + expected + ";retMessage=counter mismatch";
        }
        List<String> args = splitArgs(fields.getOrDefault("args", ""));
        StringBuilder message = new StringBuilder();
        int returnCode = runTask(taskName, args, message);
        expectedCounters.put(tokenName, expected + 1);
        System.out.println(taskName + " " + args + " -> returnCode=" + returnCode + " " + message);
        return "returnCode=" + returnCode + ";expectCounter=" + (expected + 1) + ";retMessage=" + message;
    }

    private int runTask(String taskName, List<String> args, StringBuilder message) {
        switch (String.valueOf(taskName)) {
            case "StartNewServer":
                return setState("semapisrv", RUNNING, message);
            case "StopNewServer":
                return setState("semapisrv", STOPPED, message);
            case "StartBridge":
                return setState("bridge", RUNNING, message);
            case "StopBridge":
                return setState("bridge", STOPPED, message);
            case "StartUploader":
                return setState("uploader", RUNNING, message);
            case "StopUploader":
                return setState("uploader", STOPPED, message);
            case "GetBridgeSrvState":
                return serviceStates.get("bridge");
            case "GetBridgeUploaderSrvState":
                return serviceStates.get("uploader");
            case "InstallSymantecMsi":
                if (args.isEmpty() || !new File(args.get(0)).isFile()) {
                    message.append("installer not found");
                    return ERROR_INSTALL_PACKAGE_OPEN_FAILED;
                }
                serviceStates.put("bridge", STOPPED);
                serviceStates.put("uploader", STOPPED);
                message.append("installed ").append(new File(args.get(0)).getName());
                return 0;
            // Nothing is removed either. Both services are only recorded as not installed, and
            // success is returned whatever the arguments are.
            case "UninstallSymantecMsi":
                serviceStates.put("bridge", NOT_INSTALLED);
                serviceStates.put("uploader", NOT_INSTALLED);
                return 0;
            case "CleanLuHosts":
                return writeLiveUpdateHosts(null, false, message);
            case "AddLuHost":
            case "AddLuProxy":
                return writeLiveUpdateHosts(taskName + " " + String.join(" ", args), true, message);
            case "RMMLiveUpdate":
                message.append("LiveUpdate is not installed on this machine");
                return 0;
            default:
                message.append("unknown task");
                return RETURN_CODE_FAIL;
        }
    }

    private int setState(String service, int state, StringBuilder message) {
        if (serviceStates.get(service) == NOT_INSTALLED) {
            message.append("service ").append(service).append(" is not installed");
            return ERROR_SERVICE_DOES_NOT_EXIST;
        }
        serviceStates.put(service, state);
        message.append("service ").append(service).append(state == RUNNING ? " running" : " stopped");
        return 0;
    }

    private int writeLiveUpdateHosts(String line, boolean append, StringBuilder message) {
        try (Writer writer = new FileWriter(liveUpdateHosts, StandardCharsets.UTF_8, append)) {
            if (line != null) {
                writer.write(line + System.lineSeparator());
            }
            message.append(liveUpdateHosts.getName()).append(" updated");
            return 0;
        } catch (IOException e) {
            message.append(e.getMessage());
            return 1;
        }
    }

    /** Splits " a \"b c\"" as the launch executable's command line: blanks separate, double quotes group. */
    static List<String> splitArgs(String commandArgs) {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("\"((?:\\\\\"|[^\"])*)\"|(\\S+)").matcher(commandArgs);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1).replace("\\\"", "\"") : m.group(2));
        }
        return args;
    }

    private static String readUntilSemicolon(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != ';') {
            buffer.write(b);
        }
        return b == ';' ? buffer.toString(StandardCharsets.UTF_8) : null;
    }

    // Base64 of (AES-128-CBC/PKCS5 ciphertext followed by its 16-byte IV); the AES key is the first
    // 16 bytes of the SHA-256 hash of the key bytes.
    static String aesEncrypt(byte[] plain, byte[] keyBytes) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha256(keyBytes), 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(plain);
            byte[] all = Arrays.copyOf(data, data.length + iv.length);
            System.arraycopy(iv, 0, all, data.length, iv.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] aesDecrypt(String base64Text, byte[] keyBytes) throws Exception {
        byte[] all = Base64.getDecoder().decode(base64Text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha256(keyBytes), 0, 16, "AES"),
                new IvParameterSpec(all, all.length - 16, 16));
        return cipher.doFinal(all, 0, all.length - 16);
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }
}
