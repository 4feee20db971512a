package com.lanretro.sepm.core.common.util;

import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * FileUtil provides utility methods for File related operations.
 */
public class FileUtil {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static Logger logger = LoggerFactory.getLogger(FileUtil.class.getName());
    /**
     * Looked up once at class load; getFileContents uses it for its error message.
     */
    private static ResourceBundleService resourceBundle = ServerUtil.getResourceBundle();

    /**
     * Deletes the file or directory.
     *
     * @param file
     * @return
     */
    public static boolean delete(final File file) {
        // A missing path counts as already deleted and returns true.
        if (file.exists()) {
            if (file.isDirectory()) {
                return deleteDir(file);
            }
            return deleteFile(file);
        }
        return true;
    }

    /**
     * delete directory.
     *
     * @param dir
     * @return
     */
    private static boolean deleteDir(final File dir) {
        if (dir.isDirectory()) {
            final String[] children = dir.list();
            for (final String element : children) {
                final boolean success = delete(new File(dir, element));
                if (!success) {
                    return false;
                }
            }
            // The directory is now empty so delete it
            return dir.delete();
        }
        return false;
    }

    /**
     * delete file
     *
     * @param file
     * @return
     */
    private static boolean deleteFile(final File file) {
        // Re-checked so a file removed since the caller's check still counts as deleted.
        if (!file.exists()) {
            return true;
        }

        return file.delete();
    }

    /**
     * @param strDir
     *            specifies directory to be emptied
     * @param deleteItself :
     *            true specifies "delete the directory with all its contents" and
     *            false mention "just remove the contents and not the directory
     *            itself"
     */
    public static boolean emptyDir(final String strDir, final boolean deleteItself) {
        final File f = new File(strDir);
        // nothing to empty if the path does not exist
        if (!f.exists()) {
            return true;
        }
        // if the specified param is not a directory
        if (!f.isDirectory()) {
            return false;
        }
        // Depth-first; stops at the first entry that cannot be deleted, leaving earlier deletions
        // done. Entries that are neither files nor directories stay.
        final String[] strFiles = f.list();
        for (final String strFile : strFiles) {
            final File child = new File(f.getAbsolutePath(), strFile);
            if (child.isDirectory()) {
                if (!emptyDir(child.getAbsolutePath(), true)) {
                    return false;
                }
            } else if (child.isFile()) {
                if (!child.delete()) {
                    return false;
                }
            }
        }

        if (deleteItself) {
            if (!f.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * create directory and return the creation result.
     *
     * @param strDir
     * @return int
     *         -1 dir creation failed because the argument string passed is
     *         empty or NULL
     *         0 successfully dir created
     *         1 can't create the dir because there is some file with the
     *         same name
     *         -2 can't create the dir, may be some permission problem.
     *         10 the partial dir is created and will be deleted.
     */
    public static int createDir(String strDir) {
        int iresult = -1;
        // if the string passed is NULL or empty return -1
        if (!StringUtils.isEmpty(strDir)) {
            // if string ends with file separator then chop this
            // charactor from the string
            if (strDir.endsWith(File.separator)) {
                // Only one trailing separator is removed, e.g. "a/b//" becomes "a/b/".
                strDir = strDir.substring(0, (strDir.length() - 1));
            }
            iresult = -2;
            File f = new File(strDir);
            if (!f.exists()) {
                // Collects the target and each missing ancestor, deepest first, up to the first
                // existing one; for /a/b/c with only /a present this is [/a/b/c, /a/b].
                final Vector<String> vparents = new Vector<String>();
                final String strMainDir = strDir;
                vparents.addElement(strMainDir);
                File tempFile = new File(strDir);
                String strParent = tempFile.getParent();
                while (strParent != null) {
                    tempFile = new File(strParent);
                    if (tempFile.exists()) {
                        strParent = tempFile.getAbsolutePath();
                        break;
                    }
                    vparents.addElement(strParent);
                    strParent = tempFile.getParent();
                }
                // Created shallowest first so every mkdir has an existing parent.
                for (int i = vparents.size() - 1; i > -1; i--) {
                    tempFile = new File(vparents.elementAt(i));
                    if (!tempFile.mkdir()) {
                        strParent = vparents.elementAt(i);
                        iresult = 10;
                        i++;
                        break;
                    }
                }
                // Cleanup walks every collected path, including those never created, which delete
                // reports as already gone.
                if (iresult == 10) {
                    // size of vparents will atleaset be 1
                    int i = 0;
                    // if the dir creation failed we will delete all the
                    // created dir so that next time if the dir creation
                    // happens successfully doesn't have a hangle
                    for (; i < vparents.size(); i++) {
                        tempFile = new File(vparents.elementAt(i));
                        delete(tempFile);
                    }
                    return iresult;
                } else if (f.exists()) {
                    if (f.isDirectory()) {
                        iresult = 0;
                    } else {
                        iresult = 1;
                    }
                } else {
                    iresult = -2;
                }
            } else {
                // The path already existed: 0 for a directory, 1 for anything else.
                iresult = f.isDirectory() ? 0 : 1;
            }
        }
        return iresult;
    }

    /**
     * Fetches the file size
     *
     * @param fileName
     * @return Returns the file size
     */
    public static long getFileSize(final String fileName) {
        // Any failure, including a missing file, yields 0, so 0 does not separate an empty file
        // from an unreadable one.
        long length = 0;
        RandomAccessFile rf = null;

        try {
            rf = new RandomAccessFile(fileName, "r"); // open in read only mode
            length = rf.length();
        } catch (Throwable ex) {
            // size stays 0 when the file cannot be read
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (Throwable over) {
                    // dont do anything
                }
            }
        }
        return length;
    }

    /**
     * Null is ignored and close failures are only logged, so these helpers can run in finally
     * blocks without masking another exception.
     */
    public static void closeOutputStream(final OutputStream stream) {

        try {
            if (null != stream) {
                stream.close();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }// end of closeOutputStream

    public static void closeInputStream(final InputStream stream) {
        try {
            if (null != stream) {
                stream.close();
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }// end of closeInputStream

    public static void closeWriter(final Writer writer) {
        try {
            if (null != writer) {
                writer.close();
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }

    }// end of closeWriter

    /**
     * This finction will return file contents in String Format.
     *
     * @param fileName
     * @return String
     * @throws Exception
     */
    public static String getFileContents(final String fileName) throws Exception {

        // The file is decoded as UTF-8 and readLine drops line terminators, so lines are joined
        // with nothing between them, e.g. "a\nb" becomes "ab".
        InputStream is = null;
        String returnValue = null;
        if (null == fileName) {
            throw new Exception(resourceBundle.getMessage("error.file.filename.invalid"));
        }
        try {
            is = new FileInputStream(new File(fileName));

            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String data = null;
            final StringBuffer fileData = new StringBuffer();
            while ((data = reader.readLine()) != null) {
                fileData.append(data);

            }
            returnValue = fileData.toString();
            // Closing the reader also closes is; on the error path this line is skipped and the
            // finally block closes is instead.
            reader.close();
        } catch (final IOException ex) {
             logger.error(ex.getMessage(), ex);
             throw ex;
        } finally {
            closeInputStream(is);
        }
        return returnValue;
    }// end of getFileContents()
}
