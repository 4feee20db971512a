package com.lanretro.sepm.core.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loading this class sends System.out to the rotating files stdoutws-0.log, stdoutws-1.log, ... in the logs
 * folder of catalina.base (the temporary folder when that is unset), one record per printed line.
 */
public final class LoggerUtil {

    private static final int MAX_FILE_BYTES = 10 * 1024 * 1024;
    private static final int FILE_COUNT = 5;

    private static Logger logger = LoggerFactory.getLogger(LoggerUtil.class.getName());

    static {
        String base = System.getProperty("catalina.base");
        String folder = (base == null) ? System.getProperty("java.io.tmpdir") : base + File.separator + "logs";
        try {
            new File(folder).mkdirs();
            FileHandler handler = new FileHandler(folder + File.separator + "stdoutws-%g.log", MAX_FILE_BYTES, FILE_COUNT, true);
            handler.setFormatter(new SimpleFormatter());
            java.util.logging.Logger stdout = java.util.logging.Logger.getLogger("stdoutws");
            stdout.setUseParentHandlers(false);
            stdout.addHandler(handler);
            System.setOut(new PrintStream(new LineOutputStream(stdout), true, "UTF-8"));
        } catch (IOException e) {
            logger.warn("LoggerUtil>> System.out stays on the console, the log file cannot be opened in " + folder, e);
        }
    }

    private LoggerUtil() {
    }

    /** Collects printed bytes and logs them as one record on each flush. */
    private static class LineOutputStream extends ByteArrayOutputStream {
        private final java.util.logging.Logger target;

        LineOutputStream(java.util.logging.Logger target) {
            this.target = target;
        }

        @Override
        public synchronized void flush() {
            String text = toString(StandardCharsets.UTF_8).trim();
            reset();
            if (!text.isEmpty()) {
                target.info(text);
            }
        }
    }
}
