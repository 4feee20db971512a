/*
 * Unpacks a zip archive into a folder, and deletes directory trees recursively. unzip reports its
 * outcome as one of the ERROR_ codes, but I/O errors such as a missing archive still escape as
 * exceptions.
 */
package com.lanretro.sepm.server.module.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtil {

	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_WRITE_FAULT = 29;
	public static final int ERROR_READ_FAULT = 30;
	private static Logger logger = LoggerFactory.getLogger(ZipUtil.class.getName());

	public int unzip(final String zipFile, final String outputFolder) throws FileNotFoundException, IOException {
		// Stays ERROR_READ_FAULT unless the loop reaches the end of the entries, which replaces it
		// with ERROR_SUCCESS.
		int resultCode = ERROR_READ_FAULT;
		byte[] buffer = new byte[1024];

		File folder = new File(outputFolder);
		if (!folder.exists() && !folder.mkdirs()) {
			resultCode = ERROR_WRITE_FAULT;
			return resultCode;
		}
		// Closing the ZipInputStream also closes the FileInputStream it wraps, including on an
		// early return.
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
			if (zis != null) {
				ZipEntry ze = zis.getNextEntry();
				while (ze != null) {
					String fileName = ze.getName();
					File newFile = new File(outputFolder + File.separator + fileName);
					// entries must stay inside the destination folder
					String folderPath = folder.getCanonicalPath();
					String newFilePath = newFile.getCanonicalPath();
					// Canonical paths resolve names such as ../x, and the separator suffix stops a
					// sibling such as /out2 from counting as inside /out. Extraction stops at the
					// first entry that fails this check, and files already written stay in place.
					if (!newFilePath.equals(folderPath) && !newFilePath.startsWith(folderPath + File.separator)) {
						resultCode = ERROR_WRITE_FAULT;
						logger.error("Error: ZipUtil->upzip: File " + zipFile + " has a path that falls "
							+ "outside the intended destination folder: " + outputFolder);
						return resultCode;
					}
					logger.info("File : " + newFile.getAbsoluteFile());
					// create the folders of a directory entry
					if (ze.isDirectory()) {
						if (!newFile.isDirectory() && !newFile.mkdirs()) {
							resultCode = ERROR_WRITE_FAULT;
							return resultCode;
						}
						ze = zis.getNextEntry();
						continue;
					}
					// Creates missing parents for a file entry that comes without a directory
					// entry for its folder.
					File parent = newFile.getParentFile();
					if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
						resultCode = ERROR_WRITE_FAULT;
						return resultCode;
					}
					try (FileOutputStream fos = new FileOutputStream(newFile)) {
						int len;
						// Reads only the current entry's bytes; read returns -1 at the end of that
						// entry.
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					}
					ze = zis.getNextEntry();
				}
				resultCode = ERROR_SUCCESS;
				logger.info("unzip done.");
				return resultCode;
			}
			return resultCode;
		}
	}

	/**
	 * Depth-first: children are removed before the directory itself, and the first failure stops
	 * the walk and returns false, leaving the rest in place. list returns null for a plain file,
	 * so a file is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
	    String[] children = dir.list();
	    if (null != children) {
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					System.out.println("deleteDir: Fail to delete file " + children[i]);
					return false;
				}
	        }
	    }
	    return dir.delete();
	}
}
