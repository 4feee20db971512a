/*
 * Turns binary checksum data into upper-case hex strings, and finds the stored file id behind a
 * computer image's master or delta fingerprint list. Both methods report bad input through
 * exceptions whose messages come from the server resource bundle.
 */
package com.lanretro.sepm.server.module.common.util;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.CorruptDataException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImage;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhitelistUtility {
	private static Logger logger = LoggerFactory.getLogger(WhitelistUtility.class.getName());
	private static ResourceBundleService rb = ServerUtil.getResourceBundle();

	//binary checksum data: every 16 bytes form one checksum, added to the list as an upper-case hex string
	//the first 16-byte block is skipped
	public static void readChecksumesFromBytes(byte[] data, List<String> list) throws CorruptDataException {
		// A null list, null data or empty data all go to the else branch and throw
		// CorruptDataException; the message records which of data and list were null.
		if (list != null && data != null && data.length >=1)
		{
			int len = data.length;
			// For example, 48 bytes give three blocks, of which the first is skipped, so two
			// strings are added. 40 bytes throw before anything is added.
			if (len % 16 != 0) // format error, length not a multiple of 16
			{
				logger.error("WhitelistUtility>> readChecksumesFromBytes: Error-> data format error! lenght of file is not mod 16: " + len);
				throw new CorruptDataException(rb.getMessage("error.checksumfile.invalidBinaryFileSize"));
			}
			// One buffer is reused for every block, and each block's hex string is built before
			// the next copy overwrites it.
			byte[] checksum = new byte[16];
			int i;
			for (i=0; i< len; i+=16){
				int j;
				for(j=0; j<16; j++) {
					checksum[j] = data[i+j];
				}
				String hexString;
				if (i == 0) {
					hexString = StringUtil.toHexString(checksum);
					logger.debug("WhitelistUtility>> readChecksumesFromBytes: ignore the first line in binary - " + hexString);
				} else {
					hexString = StringUtil.toHexString(checksum);
					hexString= hexString.toUpperCase();
					// Appends to the caller's list, so entries already in it stay and duplicates
					// are not removed.
					list.add(hexString);
				}
			}
			logger.info("WhitelistUtility>> readChecksumesFromBytes: list size= " + list.size());
		} else {
			String msg = "readChecksumesFromBytes: invalid params passed. data: " + (data == null) +", list: " + (list == null);
			logger.error(msg);
			throw new CorruptDataException(rb.getMessage("error.checksumfile.internalParamError",new Object[]{msg}));
		}
	}

	/**
	 * For the master image, a null target id throws NullPointerException with a localised message,
	 * and a null master file or reference throws one from the call chain itself. For the delta
	 * image, a missing file, reference or id just returns null.
	 */
	public static String getPhysicalFileIdForFingerPrintList(ComputerImage compImg, boolean isMaster) throws NullPointerException{
		String phyFileId = null;
		if (isMaster) {
			phyFileId=  compImg.getMasterImageFile().getObjReference().getTargetId();
		} else if ((compImg.getOptDeltaImageFile() !=null) && (compImg.getOptDeltaImageFile().getObjReference() != null)) {
			phyFileId = compImg.getOptDeltaImageFile().getObjReference().getTargetId();
		}
		if (isMaster && phyFileId == null) {
			throw new NullPointerException(rb.getMessage("error.checksumfile.computerImageCorrupted"));
		}
		return phyFileId;
	}

}
