/*
 * Implements BinaryFileManager by delegating to the autowired BinaryFileDAO. Add, update and
 * delete pass straight through. getBinaryFile raises the read-only flag on the admin rights
 * context for the lookup and picks the content or details query. It then turns a missing record or
 * a Spring data-access failure into the checked exceptions it declares.
 */
package com.lanretro.sepm.server.module.binaryfile;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;

import java.io.InputStream;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class BinaryFileManagerImpl implements BinaryFileManager {

	@Autowired
	private BinaryFileDAO binaryFileDAO;

	/**
	 * Loaded once when the class initializes; both failure paths below use the same message key
	 * from it.
	 */
	private static ResourceBundleService rb = ServerUtil.getResourceBundle();

	/**
	 * @param binaryFileId
	 * @param includeContent
	 * @return the binary file record
	 * @throws DAOException
	 * @throws ObjectNotFoundException
	 * 
	 */
	@Override
	public BinaryFileTO getBinaryFile(String binaryFileId, boolean includeContent)
			throws DAOException, ObjectNotFoundException {

		try {
            // Set before either query so the lookup includes read-only entries; the finally block
            // resets it to false on every exit, thrown exceptions included.
            AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
            BinaryFileTO fileTO;

            if(includeContent) {
                fileTO = binaryFileDAO.getBinaryFileContent(binaryFileId);
            } else {
                fileTO = binaryFileDAO.getBinaryFileDetails(binaryFileId);
            }

            // ObjectNotFoundException is not a DataAccessException, so it skips the catch below
            // and leaves unchanged after the finally block runs.
            if (null == fileTO) {
                throw new ObjectNotFoundException(rb
                        .getMessage("error.client.retrieve.binaryfile"));
            }
            return fileTO;
        }
        catch (DataAccessException e) {
            // Wraps Spring's unchecked exception in the declared DAOException and keeps the
            // original as its cause.
            throw new DAOException(rb
                    .getMessage("error.client.retrieve.binaryfile"),e);
        } finally {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
        }
		
	}

    @Override
    public String addFile(GUID id, InputStream stream, String type, int contentLength)
            throws DAOException, SQLException {
        return binaryFileDAO.addFile(id, stream, type, contentLength);
    }

    @Override
    public String updateFile(GUID id, InputStream stream, int contentLength)
            throws DAOException {
        return binaryFileDAO.updateFile(id, stream, contentLength);
    }

    @Override
    public void deleteFile(GUID id) throws DAOException {
        binaryFileDAO.deleteFile(id);
    }

}
