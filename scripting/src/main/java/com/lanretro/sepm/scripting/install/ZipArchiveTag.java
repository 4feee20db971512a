package com.lanretro.sepm.scripting.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for SEPM jelly scripting to support the creation and extraction
 * of zip archives using Java's built-in compression/extraction classes
 * java.util.zip.ZipOutputStream and java.util.zip.ZipInputStream
 * 
 * Attributes of the tag are: <BR/>
 * 
 * action: (required) CREATE, EXTRACT Specifies the type of action to perform.
 * CREATE creates the archive file from the source. EXTRACT extracts the
 * archive file to the targeted directory.
 * 
 * The following additional attributes must be set depending on the action that
 * is set above. <BR/>
 * 
 * CREATE action: <BR/>
 * source: (required) Expression that evaluates to the file or directory to
 * be compressed (directories are traversed recursively).
 * archiveFile: (required) Expression that evaluates to the zip file to create.
 * 
 * EXTRACT action: <BR/>
 * target: (required) Expression that evaluates to the directory where files are
 * to be extracted to.
 * archiveFile: (required) Expression that evaluates to the zip file to extract.
 * 
 * All actions: rc: name of the return code updated at the completion of the
 * tag. output: name of the variable receiving the output text; printed to the
 * console when not set.
 */
public class ZipArchiveTag extends TagSupport {

    /**
     * The return codes of zip and unzip.
     */
    public static final int SUCCESS_RC = 0;
    public static final int FAILURE_RC = 1;

    protected enum ArchiveAction {
        CREATE, EXTRACT
    }

    private Expression source;
    private Expression target;
    private Expression archiveFile;

    private String rc;
    private String output;
    private ArchiveAction action;

    /**
     * Filled by generateFileList and log, and read by zip and handleResult.
     */
    private List<String> fileList = new ArrayList<>();
    private String archiveRoot;
    private StringBuffer outputBuffer = new StringBuffer();

    private static Logger logger = LoggerFactory.getLogger(ZipArchiveTag.class.getName());

    @Override
    public void doTag(XMLOutput output) throws JellyTagException {
        try {
            checkRequiredArguments();
            doWork();
        } catch (IllegalArgumentException ie) {
            throw new JellyTagException(ie);
        } catch (Exception e) {
            logger.error("ZipArchiveTag>>do tag:Exception is: {}", e.getMessage());
        }
    }

    private void checkRequiredArguments() throws IllegalArgumentException {

        if (action == null) {
            throw new IllegalArgumentException("The action attribute is required.");
        }

        if ((action == ArchiveAction.CREATE) && ((source == null) || (archiveFile == null))) {
            throw new IllegalArgumentException(
                    "The source and archiveFile attributes are required for CREATE action.");
        }
        if ((action == ArchiveAction.EXTRACT) && ((target == null) || (archiveFile == null))) {
            throw new IllegalArgumentException(
                    "The target and archiveFile attributes are required for EXTRACT action.");
        }
    }

    private void doWork() {
        switch (action) {
        case CREATE:
            performArchiveCreation();
            break;
        case EXTRACT:
            performArchiveExtraction();
            break;
        default:
            break;
        }
    }

    private void performArchiveExtraction() {
        // Stays 1 when evaluating an expression or unzip throws. The message is then added to the
        // output text.
        int resultCode = FAILURE_RC;//fail by default
        try {
            String targetPath = target.evaluateAsString(context);
            String archiveFile = this.archiveFile.evaluateAsString(context);
            resultCode = unzip(archiveFile, targetPath);
        } catch (Exception e) {
            handleException(e);
        }
        handleResult(outputBuffer.toString(), resultCode);
    }

    private void handleException(Exception e) {
        outputBuffer.append("Exception: " + e.getMessage());
    }

    private void performArchiveCreation() {
        int resultCode = FAILURE_RC;//fail by default
        try {
            String path = this.source.evaluateAsString(context);
            File source = new File(path);
            // Must run before generateFileList, because generateZipEntry cuts archiveRoot's length
            // off every path.
            setArchiveRoot(source);
            String archiveFile = this.archiveFile.evaluateAsString(context);
            generateFileList(source);
            resultCode = zip(archiveFile);
        } catch (Exception e) {
            // Unlike extraction, creation errors go only to the logger, not to the output text.
            logger.error(e.getMessage());
        }
        handleResult(outputBuffer.toString(), resultCode);
    }

    /**
     * Set archive root: the parent directory if source is a file, otherwise
     * the source directory itself. Zip entries are named relative to it.
     * 
     * @param source
     *            file or directory to be archived
     */
    private void setArchiveRoot(File source) throws IOException {
        // For a single file "/data/a.txt" the root is "/data", so the archive holds just "a.txt".
        // For a directory its own name is not part of any entry.
        if (source.isFile()) {
             archiveRoot = source.getAbsoluteFile().getParent().toString();
        } else {
            archiveRoot = source.getAbsoluteFile().toString();
        }
        log("Archive Root: " + archiveRoot);
    }

    /**
     * @param zipFile
     *            input zip file
     * @param outputFolder
     *            zip file output folder
     */
    public int unzip(String zipFile, String outputFolder) {
        int resultCode = SUCCESS_RC;
        byte[] buffer = new byte[1024];

        ZipInputStream zis = null;
        try {
            File folder = new File(outputFolder);
            if (!folder.exists()) {
                folder.mkdir();
            }

            zis = new ZipInputStream(new FileInputStream(zipFile));
            if (zis != null) {
                ZipEntry ze = zis.getNextEntry();
                FileOutputStream fos = null;

                while (ze != null) {
                    try {
                        String fileName = ze.getName();
                        File newFile = new File(outputFolder + File.separator + fileName);

                        // Canonical paths resolve ".." and links, so an entry such as "../x" that
                        // lands outside the target is rejected. The added separator keeps a folder
                        // "/out2" from passing as inside "/out". A rejected entry sets rc to 1 and
                        // extraction goes on with the next entry.
                        if (!newFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                            throw new Exception("Error: AipArchiveTag->upzip: File " + zipFile
                                    + " has a path that falls outside the intended destination folder: "
                                    + outputFolder);
                        }

                        log("File unzip: " + newFile.getAbsoluteFile());

                        if (ze.isDirectory()) {
                            newFile.mkdirs();
                        } else {
                            // create directory if necessary
                            new File(newFile.getParent()).mkdirs();

                            fos = new FileOutputStream(newFile);

                            int len;
                            // read returns -1 at the end of the current entry, so this copies
                            // exactly one entry.
                            while ((len = zis.read(buffer)) > 0) {
                                fos.write(buffer, 0, len);
                            }
                        }

                    } catch (Exception e) {
                        // One failing entry marks the whole run as failed without stopping the
                        // remaining entries. The exception is not added to the output text.
                        resultCode = FAILURE_RC;
                    } finally {
                        if (fos != null) {
                            fos.close();
                            fos = null;
                        }
                        // always advance, so a failing entry does not repeat forever
                        ze = zis.getNextEntry();
                    }
                }
                log("Done");
            }
        } catch (IOException ex) {
            resultCode = FAILURE_RC;
            handleException(ex);
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    resultCode = FAILURE_RC;
                    logger.debug(e.getMessage());
                }
            }
        }

        return resultCode;
    }

    private int zip(String zipFile) {

        int returnCode = FAILURE_RC; //fail by default

        byte[] buffer = new byte[1024];

        // A null or empty archive path returns 1 without creating a file.
        if (!StringUtils.isEmpty(zipFile)) {
            try (FileOutputStream fos = new FileOutputStream(zipFile);
                    ZipOutputStream zos = new ZipOutputStream(fos);) {
                logger.debug("Output to Zip: " + zipFile);

                for (String file : this.fileList) {
                    logger.debug("File Added: " + file);
                    ZipEntry ze = new ZipEntry(file);
                    // putNextEntry closes the previous entry, so only the last one needs the
                    // closeEntry after the loop.
                    zos.putNextEntry(ze);
                    // Entry names are relative, so the file is read again from archiveRoot plus
                    // the name.
                    try (FileInputStream in = new FileInputStream(archiveRoot + File.separator + file)) {
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            zos.write(buffer, 0, len);
                        }
                    }
                }
                zos.closeEntry();
                returnCode = SUCCESS_RC; //successful creation
                logger.info("Zip file :" + zipFile + " successfully created ");
            } catch (IOException ex) {
                handleException(ex);
            }
        }

        return returnCode;
    }

    private void log(String msg) {
        this.outputBuffer.append(msg);
        this.outputBuffer.append("\n");
    }

    /**
     * Traverse a directory and get all files, and add the file into fileList
     *
     * @param node
     *            file or directory
     */
    public void generateFileList(File node) {

        // add file only
        if (node.isFile()) {
            fileList.add(generateZipEntry(node.getAbsoluteFile().toString()));
        }

        // Only regular files become entries, so empty directories are not stored.
        if (node.isDirectory()) {
            String[] childNames = node.list();
            for (String filename : childNames) {
                generateFileList(new File(node, filename));
            }
        }

    }

    /**
     * Format the file path for zip
     *
     * @param file
     *            file path
     * @return Formatted file path
     */
    private String generateZipEntry(String file) {
        // Drops the root and its separator: root "/data" and file "/data/sub/a.txt" give the entry
        // "sub/a.txt".
        return file.substring(archiveRoot.length() + 1, file.length());
    }

    private void handleResult(String outputText, int resultCode) {

        // The text is stored when an output variable is named and printed otherwise. rc is set
        // only when named.
        if (output != null) {
            context.setVariable(output, outputText);
        } else {
            System.out.println(outputText);
        }

        if (rc != null) {
            context.setVariable(rc, resultCode);
        }
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setSource(Expression value) {
        this.source = value;
    }

    public void setTarget(Expression value) {
        this.target = value;
    }

    public void setArchiveFile(Expression value) {
        this.archiveFile = value;
    }

    public void setAction(String action) {
        // Enum.valueOf matches case-sensitively, so only "CREATE" or "EXTRACT" work. Anything else
        // throws IllegalArgumentException from the setter, before doTag.
        this.action = Enum.valueOf(ArchiveAction.class, action);
    }
}
