/*
 * Subclass of DAOException that is built only from a cause, which is passed straight to the
 * DAOException constructor.
 */
package com.lanretro.sepm.core.exception;

public class AcquiringResourceLockFailedException extends DAOException {

    private static final long serialVersionUID = 1L;

    public AcquiringResourceLockFailedException(Throwable e) {
        super(e);
    }
}
