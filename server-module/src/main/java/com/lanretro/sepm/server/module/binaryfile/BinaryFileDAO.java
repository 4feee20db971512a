/*
 * Data-access contract for binary files: lookups by string id that return a BinaryFileTO, and add,
 * update and delete keyed by GUID.
 */
package com.lanretro.sepm.server.module.binaryfile;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;

import java.io.InputStream;
import java.sql.SQLException;

public interface BinaryFileDAO {
	/**
	 * BinaryFileManagerImpl calls this when content is requested and treats a null return as not
	 * found.
	 */
	public BinaryFileTO getBinaryFileContent(String binaryFileId);
	public BinaryFileTO getBinaryFileDetails(String binaryFileId);
	public String addFile(GUID binFileId, InputStream stream, String type,
			   int contentLength) throws DAOException, SQLException ;
	public String updateFile(GUID id, InputStream stream, int contentLength) throws DAOException ;
	public void deleteFile(GUID id) throws DAOException ;
}
