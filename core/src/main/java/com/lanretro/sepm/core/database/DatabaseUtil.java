package com.lanretro.sepm.core.database;

import com.lanretro.sepm.core.exception.AcquiringResourceLockFailedException;
import com.lanretro.sepm.core.exception.DAOException;

import java.sql.SQLException;

/**
 * Util for Database.
 */
public final class DatabaseUtil {
    private DatabaseUtil() {
        // Util class. Non-constructor
    }

    /**
     * Convert SQLException to Data Access Exception. But several SQLException need be specially
     * processed such as AcquiringResourceLockFailedException resulting from locking resource.
     *
     * @param e possible exception as parameter.
     * @throws com.lanretro.sepm.core.exception.DAOException sql exception.
     */
    public static void handleSQLException(Throwable e) throws DAOException {
        // A null throwable is ignored; any other input always ends in a thrown exception.
        if (e == null) {
            return;
        }
        // Only the direct cause is checked; an SQLException passed in itself, or nested deeper,
        // becomes a plain DAOException.
        Throwable ex = e.getCause();
        if (ex != null && ex instanceof SQLException) {
            SQLException sqle = (SQLException) ex;
            String message = sqle.getMessage();
            if (message != null && message.indexOf("acquire the exclusive lock")
                    >= 0) {
                throw new AcquiringResourceLockFailedException(ex);
            }
        }
        throw new DAOException(e);
    }
}
