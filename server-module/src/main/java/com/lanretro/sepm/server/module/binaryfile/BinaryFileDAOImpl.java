/*
 * Reads, writes and soft-deletes binary file rows through MyBatis statements named under this
 * package. Inserts and updates branch on the database type. For the embedded database, the stream
 * is copied to a file under the data root, and the statement receives that file's path. Otherwise,
 * the stream is passed as a parameter limited to contentLength bytes. In both cases the bytes go
 * through an MD5 DigestInputStream, so the hex digest computed after the write becomes the row's
 * checksum, which updateFileChecksum stores with a further USN. Deletion clears the content, and
 * it also sets DELETED=1 unless the row's type is the client-package type.
 */
package com.lanretro.sepm.server.module.binaryfile;

import com.lanretro.sepm.core.common.util.FileUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

@Repository
public class BinaryFileDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements BinaryFileDAO {
    /**
     * Each statement id is this package name plus a suffix, e.g.
     * "com.lanretro.sepm.server.module.binaryfile.getBinaryFileContentSql".
     */
    private static final String NAMESPACE = BinaryFileDAOImpl.class.getPackage().getName();
    /**
     * outputSteamToFile copies the stream to the temporary file in reads of up to 8192 bytes.
     */
    private final static int EMBEDED_DB_FILE_BUF_SIZE = 8192;
    /**
     * deleteFile compares the row's stored type with this value to choose between the two delete
     * statements.
     */
    private static final String BINARY_FILE_TYPE_CLIENT_PACKAGE = "ClientPackageFile";
    private static Logger logger = LoggerFactory.getLogger(BinaryFileDAOImpl.class.getName());
    @Autowired
    private DatabaseService dbService;
    @Autowired
    private UsnManager usnMgr;
    /**
     * outputSteamToFile builds its folder under this property and throws IllegalStateException
     * when the property is blank.
     */
    @Value("#{serverConfigProperties['scm.agent.root']}")
    private String sepmDataRoot;

    /**
     * MyBatis selectOne returns null when no row matches and throws when more than one row
     * matches.
     */
    public BinaryFileTO getBinaryFileContent(final String binaryFileId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("binaryFileId", binaryFileId);
        return getSqlSession().selectOne(NAMESPACE + ".getBinaryFileContentSql", args);
    }

    /**
     * Uses the same argument map as getBinaryFileContent and differs only in the statement it
     * runs.
     */
    public BinaryFileTO getBinaryFileDetails(final String binaryFileId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("binaryFileId", binaryFileId);
        return getSqlSession().selectOne(NAMESPACE + ".getBinaryFileDetailsSql", args);
    }

    /**
     * This method adds the binary files to the database and returns its checksum.
     *
     * @param type  A binary file type.
     * @param stream A binary file stream.
     * @param contentLength data bytes of binary file.
     * @return A checksum of a binary file.
     * @exception DAOException the exception occurred whiling access to database.
     * @throws SQLException
     */
    public String addFile(GUID binFileId, InputStream stream, String type, int contentLength) throws DAOException, SQLException {

        // The digest must exist before any byte is read, so that every byte the write path
        // consumes is hashed.
        MessageDigest digest = getMessageDigestInstance();
        DigestInputStream dis = new DigestInputStream(new BufferedInputStream(stream), digest);

        if (dbService.isSqlAnywhere()) {
            // The whole stream is copied into a file before the statement runs, so the checksum
            // covers all of the stream, whatever contentLength is.
            insertBinaryFileToEmbededDB(binFileId, type, dis);
        } else {
            // The checksum is passed as null here and is filled in afterwards by
            // updateFileChecksum.
            insertBinaryFileToSQLServer(binFileId.toString(), dis, contentLength, usnMgr.getNextUSN(), type,
                    null , null , null, System.currentTimeMillis());
        }
        // digest() is called only after the write has consumed the stream, because calling it
        // earlier would hash only the bytes read so far. In this branch, only the bytes the
        // statement actually reads, at most contentLength, are hashed.
        String digestString = StringUtil.toHexString(digest.digest());

        // The checksum update runs as a separate statement and takes its own getNextUSN value.
        updateFileChecksum(binFileId.toString(), usnMgr.getNextUSN(), digestString);
        return digestString;
    }

    public String updateFile(GUID id, InputStream stream,int contentLength) throws DAOException {
        // A null id, or an id whose string form is empty, is rejected before anything is read or
        // written.
        if (id == null || StringUtils.isEmpty(id.toString())) {
            throw new DAOException("ID is required value");
        }

        MessageDigest digest = getMessageDigestInstance();

        if (dbService.isSqlAnywhere()) {
            // This helper wraps the raw stream with the digest itself, so no DigestInputStream is
            // built in this method for this branch.
            updateBinaryFileToEmbededDB(id, stream, digest);
        } else {
            DigestInputStream dis = new DigestInputStream(new BufferedInputStream(stream), digest);
            // If the stream is null, this call returns without changing the row, but the code
            // below still stores the checksum of zero hashed bytes.
            updateBinaryFileToSQLServer(id.toString(), dis, contentLength, usnMgr.getNextUSN(),
                    System.currentTimeMillis(), null);
        }

        String digestString = StringUtil.toHexString(digest.digest());
        updateFileChecksum(id.toString(), usnMgr.getNextUSN(), digestString);
        return digestString;
    }

    /**
     * Copies the stream to a file, then runs the embedded-database statement with that file's
     * path. The file is removed afterwards whether or not the statement succeeds.
     */
    private void insertBinaryFileToEmbededDB(GUID binFileId, String type, DigestInputStream dis) throws SQLException, DAOException {
        File tempFile = null;
        try {
            tempFile = outputSteamToFile(binFileId, dis);
            // Each separator is doubled, so on Windows a path such as C:\a\b is passed as
            // C:\\a\\b.
            String filePath =
                    StringUtils.replace(tempFile.getAbsolutePath(), File.separator, File.separator + File.separator);
            // Runs in the same session just before the statement that receives the file path.
            getSqlSession().update(NAMESPACE + ".enabledEmbedDBReadClientFile");
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("ID", binFileId.toString());
            args.put("FILEPATH", filePath);
            args.put("DELETED", 0);
            args.put("TIME_STAMP", System.currentTimeMillis());
            // The embedded path takes its USN from getNextUsnBySystemProperty, while the SQL
            // Server path uses getNextUSN.
            args.put("USN", usnMgr.getNextUsnBySystemProperty());
            args.put("TYPE", type);
            getSqlSession().delete(NAMESPACE + ".insertBinaryFileToEmbededDB", args);
        } catch (IOException ioe) {
            throw new DAOException(ioe);
        } finally {
            // If FileUtil.delete reports failure, the file is scheduled for deletion when the JVM
            // exits, so it is not left behind indefinitely.
            if (tempFile != null && !FileUtil.delete(tempFile)) { 
                logger.warn("AddFile : Not able to delete file: " + tempFile.getName());
                tempFile.deleteOnExit();
            }
        }
    }


    /**
     * Works like the insert variant but sets no type. It builds the DigestInputStream itself from
     * the caller's digest, so updateFile can read the hash afterwards.
     */
    private void updateBinaryFileToEmbededDB(GUID id, InputStream stream, MessageDigest digest) throws DAOException {
        File tmpFile = null;
        try {
            tmpFile = outputSteamToFile(id, new DigestInputStream(new BufferedInputStream(stream), digest));
            String filePath =
                    StringUtils.replace(tmpFile.getAbsolutePath(), File.separator, File.separator + File.separator);
            getSqlSession().update(NAMESPACE + ".enabledEmbedDBReadClientFile");
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("FILEPATH", filePath);
            args.put("TIME_STAMP", System.currentTimeMillis());
            args.put("USN", usnMgr.getNextUsnBySystemProperty());
            args.put("DELETED", 0);
            args.put("ID", id.toString());
            getSqlSession().delete(NAMESPACE + ".updateBinaryFileToEmbededDB", args);
        } catch (IOException e) {
            throw new DAOException(e);
        } finally {
            if (tmpFile != null && !FileUtil.delete(tmpFile)) {
                logger.warn("updateBinaryFileToEmbededDB : Not able to delete file: " + tmpFile.getName());
                tmpFile.deleteOnExit();
            }
        }
    }

    /**
     * The type is looked up first. If no row exists, type is null and the non-client-package
     * statement is used.
     */
    public void deleteFile(GUID id) throws DAOException {
        if (id == null) {
            throw new DAOException("ID is required value");
        } else {
            String type = getSqlSession().selectOne(NAMESPACE + ".getBinaryFileType", id.toString());
            if (BINARY_FILE_TYPE_CLIENT_PACKAGE.equals(type)) {
           
                Map<String, Object> args = new HashMap<String, Object>();
                // A wrapper with a null stream and a length of 0 clears the stored content.
                // Client-package rows are not flagged as deleted.
                args.put("CONTENT", new BinaryFileInputStreamParamWraper(null, 0));
                
                args.put("TIME_STAMP", System.currentTimeMillis());
                args.put("USN", usnMgr.getNextUsnBySystemProperty());
                args.put("ID", id.toString());
                getSqlSession().delete(NAMESPACE + ".deleteFileForClientPackage", args);
            } else {
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("CONTENT", new BinaryFileInputStreamParamWraper(null, 0));
                // Other file types are marked deleted as well as having their content cleared.
                args.put("DELETED", 1);
                args.put("TIME_STAMP", System.currentTimeMillis());
                args.put("USN", usnMgr.getNextUsnBySystemProperty());
                args.put("ID", id.toString());
                getSqlSession().delete(NAMESPACE + ".deleteFileForNonClientPackage", args);
            }
        }

    }

    /**
     * Writes the stream to <data root>/outbox/ImportPackage/<id>. Reading through the
     * DigestInputStream updates the caller's digest as a side effect.
     */
    private File outputSteamToFile(GUID binFileId, DigestInputStream dis) throws IOException {
        if (StringUtils.isBlank(sepmDataRoot)) {
            throw new IllegalStateException("Sepm Data Root is empty");
        }
        File folder = new File(sepmDataRoot + File.separator + "outbox" + File.separator + "ImportPackage");
        if (!folder.exists()) {
            // A failed mkdirs is not reported here. It surfaces when FileOutputStream cannot open
            // the file in the missing folder.
            if (folder.mkdirs()) {
                logger.debug("addFile create the folder " + folder.getAbsolutePath());
            }
        }
        File pFile = new File(folder, binFileId.toString());
        FileOutputStream fos = null;
        try {
            // createNewFile returns false for an existing file, and FileOutputStream then
            // truncates and overwrites it.
            if (pFile.createNewFile()) {
                logger.debug("addFile create the file " + pFile.getAbsolutePath());
            }
            fos = new FileOutputStream(pFile);
            byte buf[] = new byte[EMBEDED_DB_FILE_BUF_SIZE];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = dis.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
        } finally {
            // An exception on close is printed and not rethrown, so the file is still returned.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pFile;
    }

    /**
     * Inserts a binary file row into the database. Used when SQL Server is under use.
     *
     * @param binFileId  A binary file id.
     * @param is A input stream of binay file.
     * @param contentLength  The data length.
     * @param usn   A usn number.
     * @param type A file type.
     * @param checksum A check sum of input data
     * @param owner whoever owns this file.
     * @param domainId that is associated with the file
     * @exception SQLException The exception occurred whiling update database.
     */
    private void insertBinaryFileToSQLServer(final String binFileId, final InputStream is, int contentLength,
                            final long usn, final String type, final String checksum, final String owner, final String domainId,
                            final long timeStamp) throws SQLException {
        if (is == null) {
            logger.warn("insertBinaryFileToSQLServer: input stream is null");
            // With a length of 0, BinaryFileInputStream reports 0 available and returns -1 without
            // ever touching the null stream.
            contentLength = 0;
        }

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("ID", binFileId);

        // Reads are capped at contentLength bytes. For example, with a length of 100, a longer
        // stream yields only 100 bytes to the statement.
        args.put("CONTENT", new BinaryFileInputStreamParamWraper(
                new BinaryFileInputStream(is, 0, contentLength), contentLength));
        args.put("DELETED", 0);
        args.put("TIME_STAMP", timeStamp);
        args.put("USN", usn);
        args.put("TYPE", type);
        // Callers in this class pass null. The real value is written afterwards by
        // updateFileChecksum.
        args.put("CHECKSUM", checksum);
        args.put("OWNER", owner);
        args.put("DOMAIN_ID", domainId);

        getSqlSession().insert(NAMESPACE + ".insertBinaryFileToSQLServer", args);
        logger.debug("insertBinaryFileToSQLServer: succeeded!");
    }

    private void updateBinaryFileToSQLServer(final String id, final InputStream is, final int contentLength,
                                             final long usn, final long timeStamp, final String checksum)
            throws DAOException {
        logger.debug("updateBinaryFileToSQLServer size=" + contentLength);
        if (is == null) {
            logger.warn("updateBinaryFileToSQLServer: input stream is null");
            // No row is changed when the stream is null.
            return;
        }

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("CONTENT", new BinaryFileInputStreamParamWraper(
                new BinaryFileInputStream(is, 0, contentLength), contentLength));
        args.put("TIME_STAMP", timeStamp);
        args.put("USN", usn);
        args.put("CHECKSUM", StringUtils.isEmpty(checksum) ? 12 : checksum);
        args.put("DELETED", 0);
        args.put("ID", id);

        getSqlSession().insert(NAMESPACE + ".updateBinaryFileToSQLServer", args);

        logger.debug("updateBinaryFileToSQLServer:done.");
    }
    

    /**
     * Update checksum to the binary file entry after insert or update binary file was done.
     *
     * @param id  id of specified binary file.
     * @param usn usn to be update into database.
     * @param checksum the checksum.
     * @throws DAOException the exception occurred while access to database.
     */
    private void updateFileChecksum(final String id, final long usn, final String checksum) throws DAOException {
        // Besides the checksum, this also refreshes the row's TIME_STAMP and USN.
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("TIME_STAMP", System.currentTimeMillis());
        args.put("USN", usn);
        args.put("CHECKSUM", checksum);
        args.put("ID", id);
        getSqlSession().insert(NAMESPACE + ".updateFileChecksum", args);
        logger.debug("updateFileChecksum: update BINARY_FILE's TIME_STAMP, USN and CHECKSUM executed.");
    }
    

    /**
     * Returns a MD5 MessageDigest instance.
     * 
     * @return an instance of MessageDigest class
     * @throws DAOException 
     */
    private MessageDigest getMessageDigestInstance() throws DAOException {
        MessageDigest digest = null;
        try {
            // Every Java platform implementation is required to support MD5, so the catch is not
            // expected to run on a standard JVM.
            digest = MessageDigest.getInstance("MD5");
            return digest;
        } catch (NoSuchAlgorithmException e) {
            throw new DAOException("Can not load MD5 digest");
        }
    }
}
