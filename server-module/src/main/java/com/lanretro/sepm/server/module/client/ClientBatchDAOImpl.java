/*
 * Writes batched updates to computer and client rows over a raw JDBC connection taken from the
 * injected DataSource, stamping writes with a USN from UsnManager and the current system time. The
 * device-data update sends every computer through one stored-procedure batch via the public
 * helper. If that batch reports no positive row count, it repeats the call one computer at a time,
 * each in its own commit. The group move runs one prepared-statement batch in a single
 * transaction, and each method opens and closes its own connection.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.database.mybatis.BatchCapableSqlSessionDaoSupportImpl;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ClientBatchDAOImpl extends BatchCapableSqlSessionDaoSupportImpl implements ClientBatchDAO {

    /**
     * The stored procedure takes seven positional parameters, bound in this order by both update
     * paths: hardware key, domain ID, device ID, encrypted password, public key, USN, timestamp.
     */
    private static final String UPDATE_SP_SEM_COMPUTER_AND_SEM_CLIENT_STMT =
            "{call SEM_COMPUTER_DEVICE_INFO_UPDATE (?, ?, ?, ?, ?, ?, ?)} ";
    /**
     * A row changes only when client ID, hardware key and domain all match, otherwise its count is
     * zero.
     */
    private static final String UPDATE_GROUP_ID_FOR_CLIENT_ID = "UPDATE SEM_CLIENT SET GROUP_ID=?,USN=?,TIME_STAMP=? where CLIENT_ID=? and HARDWARE_KEY=? and DOMAIN_ID=?";
    @Autowired
    private UsnManager usnMgr;
    private static Logger logger = LoggerFactory.getLogger(ClientBatchDAOImpl.class.getName());
    @Autowired
    private DatabaseService dbService;
    @Autowired
    private DataSource dataSource;
    private static final ResourceBundleService rb = ServerUtil.getResourceBundle();

    @Override
    public int updateComputersSetDeviceIDAndPassword(List<ComputerTO> computerTOList, GUID domainId) {
        // Starts as all zeros, so if no connection or statement is obtained, or domainId is null,
        // the final tally is 0.
        int[] count = new int[computerTOList.size()];
        int updateCount = 0, updateCountEmbDB = 0;
        // One USN and timestamp are shared by every row of the batch path; only the per-computer
        // fallback draws a fresh USN for each row.
        long usn = usnMgr.getNextUsnBySystemProperty();
        Long currentTimpStamp = DateTimeUtil.getSystemTimeMillis();
        CallableStatement cstmt = null;
        Connection conn = null;
        try {
            conn = this.dataSource.getConnection();
            if (conn != null) {
                // Auto-commit is turned off because the batch helper commits explicitly, and JDBC
                // rejects commit in auto-commit mode.
                conn.setAutoCommit(false);
                cstmt = conn.prepareCall(UPDATE_SP_SEM_COMPUTER_AND_SEM_CLIENT_STMT);
            }
            if (conn != null && cstmt != null && domainId != null) {
                count = updateComputersSetDeviceIDAndPasswordUsingBatch(conn, cstmt, computerTOList, domainId, usn, currentTimpStamp);
                if (count != null) {
                    // Only entries above zero count, so results such as 0 or
                    // Statement.SUCCESS_NO_INFO (-2) count as no update; for example [1, 0, 1]
                    // gives 2 and skips the fallback.
                    for (int returnVal : count) {
                        if (returnVal > 0) {
                            updateCountEmbDB++;
                        }
                    }
                }
                // The batch reported no updated rows, so update each computer on its own
                if (updateCountEmbDB == 0) {
                    int[] countEmbDB = new int[1];
                    // Each computer gets its own freshly prepared statement and transaction; an
                    // exception inside the try is logged and the loop moves on to the next
                    // computer.
                    for (ComputerTO computerTO : computerTOList) {
                        conn.setAutoCommit(false);
                        try {
                            if (cstmt != null) {
                                cstmt.close();
                            }
                            cstmt = conn.prepareCall(UPDATE_SP_SEM_COMPUTER_AND_SEM_CLIENT_STMT);
                            cstmt.setString(1, computerTO.getHardwareKey());
                            cstmt.setString(2, domainId.toString());
                            cstmt.setString(3, computerTO.getAtpDeviceId());
                            cstmt.setString(4, computerTO.getEncryptedDevicePassword());
                            cstmt.setString(5, computerTO.getPubKey());
                            cstmt.setLong(6, usnMgr.getNextUsnBySystemProperty());
                            cstmt.setLong(7, currentTimpStamp);
                            cstmt.addBatch();
                            countEmbDB = cstmt.executeBatch();
                            if (countEmbDB != null) {
                                for (int returnVal : countEmbDB) {
                                    if (returnVal > 0) {
                                        // Fallback row counts are added here; the tally after the
                                        // finally block also adds the first batch's counts, which
                                        // were all non-positive on this path, so they add nothing.
                                        updateCount++;
                                    }
                                }
                            }
                            conn.commit();
                            conn.setAutoCommit(true);
                            cstmt.close();
                        } catch (RuntimeException er) {
                            logger.error(er.getMessage(), er);
                        } catch (Exception ef) {
                            logger.error(ef.getMessage(), ef);
                        } finally {
                            if (cstmt != null) {
                                cstmt.close();
                            }
                            conn.setAutoCommit(true);
                        }
                    }
                }
            }
        } catch (RuntimeException es) {
            // Runtime exceptions are only logged, with no rollback or retry, and the method still
            // returns the tally of whatever count holds.
            logger.error(es.getMessage(), es);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            // On a checked exception the open transaction is rolled back through the statement's
            // connection, and the whole batch is tried once more on a new statement with the same
            // USN and timestamp; a failed retry is only logged.
            try {
                try {
                    if (cstmt != null) {
                        cstmt.getConnection().rollback();
                    }
                } catch (Exception rexa) {
                    // ignore
                }
                if (conn != null && cstmt != null && domainId != null) {
                    cstmt.close();
                    conn.setAutoCommit(false);
                    cstmt = conn.prepareCall(UPDATE_SP_SEM_COMPUTER_AND_SEM_CLIENT_STMT);
                    count = updateComputersSetDeviceIDAndPasswordUsingBatch(conn, cstmt, computerTOList, domainId, usn, currentTimpStamp);
                }
            } catch (Exception ef) {
                logger.error(ef.getMessage(), ef);
            }
        } finally {
            try {
                if (cstmt != null) {
                    cstmt.close();
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
            try {
                if (conn != null) {
                    conn.setAutoCommit(true);
                    conn.close();
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
        }
        // The result is the number of computers with a positive count from the batch, plus any
        // counted by the fallback.
        if (count != null) {
            for (int num : count) {
                if (num > 0) {
                    updateCount++;
                }
            }
        }
        logger.debug("Number of records updated in current batch are : " + updateCount);
        return updateCount;
    }

    @Override
    public int[] moveClientsToGroup(List<ClientTO> clientTOList, String domainId) throws DAOException {
        long usn = usnMgr.getNextUsnBySystemProperty();
        Long currentTimpStamp = DateTimeUtil.getSystemTimeMillis();
        try (Connection conn = dataSource.getConnection(); PreparedStatement pstmt = conn.prepareStatement(UPDATE_GROUP_ID_FOR_CLIENT_ID)) {
            conn.setAutoCommit(false);
            for (ClientTO clientTO : clientTOList) {
                pstmt.setString(1, clientTO.getGroupId());
                pstmt.setLong(2, usn);
                pstmt.setLong(3, currentTimpStamp);
                pstmt.setString(4, clientTO.getClientId());
                pstmt.setString(5, clientTO.getHardwareKey());
                pstmt.setString(6, domainId);
                pstmt.addBatch();
            }
            int[] count = pstmt.executeBatch();
            // Logs the length of the result array, which is the number of batched statements, not
            // the sum of rows changed.
            logger.debug("moveClientsToGroup>> Number of records updated in current batch are : " + count.length);
            conn.commit();
            return count;
        } catch (SQLException ex) {
            // Any SQLException becomes a DAOException carrying the localized unable-to-update
            // message.
            throw new DAOException(rb.getMessage("error.database.unableToUpdate"));
        }
    }

    /**
     * Binds every computer into the caller's statement with the shared USN and timestamp, runs one
     * batch and commits, closing neither connection nor statement. Auto-commit must already be off
     * and domainId non-null, or commit or toString throws.
     */
    public int[] updateComputersSetDeviceIDAndPasswordUsingBatch(Connection conn, CallableStatement cstmt, List<ComputerTO> computerTOList, GUID domainId, long usn, long currentTimpStamp)
            throws DAOException, SQLException {

        for (ComputerTO computerTO : computerTOList) {
            cstmt.setString(1, computerTO.getHardwareKey());
            cstmt.setString(2, domainId.toString());
            cstmt.setString(3, computerTO.getAtpDeviceId());
            cstmt.setString(4, computerTO.getEncryptedDevicePassword());
            cstmt.setString(5, computerTO.getPubKey());
            cstmt.setLong(6, usn);
            cstmt.setLong(7, currentTimpStamp);
            cstmt.addBatch();
            // The device password is logged as the fixed letter X instead of its value.
            logger.debug("Enrol ATP device, Hardware: " + computerTO.getHardwareKey() + ", device ID: " + computerTO.getAtpDeviceId() + ", password: " + "X" + ", public key: " + computerTO.getPubKey() + ", USN: " + usn + ", domain: " + domainId.toString());
        }
        int[] count = cstmt.executeBatch();
        conn.commit();
        logger.debug("Enrol ATP device, Updated count: " + (count == null ? "0" : "" + count.length));
        return count;
    }
}
