/*
 * Service-level contract for binary files: fetch a record by string id, with or without its
 * content, and add, update or delete a file by GUID from a stream and its length.
 */
package com.lanretro.sepm.server.module.binaryfile;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;

import java.io.InputStream;
import java.sql.SQLException;

public interface BinaryFileManager {

	BinaryFileTO getBinaryFile(String binaryFileId, boolean includeContent) throws DAOException, ObjectNotFoundException;
	public String addFile(GUID id, InputStream stream, String type,
			   int contentLength) throws DAOException, SQLException ;
	public String updateFile(GUID id, InputStream stream, int contentLength) throws DAOException ;
	public void deleteFile(GUID id) throws DAOException ;
}
