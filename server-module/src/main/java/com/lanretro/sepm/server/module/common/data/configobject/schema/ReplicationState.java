package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Schema definition object ReplicationState.
 */
public class ReplicationState extends ConfigObject {

	public final static long serialVersionUID = 1;

	/**
	 * The result and status fields hold these Integer codes. Their setters and getters with a
	 * Value suffix convert between the codes and the names written to XML.
	 */
	public final static Integer OK = 0;

	public final static Integer FAILED_TO_CONNECT = 1;

	public final static Integer FAILED_TO_AUTHENTIC = 2;

	public final static Integer FAILED_TO_DOWNLOAD = 3;

	public final static Integer FAILED_TO_PROCESS = 4;

	public final static Integer FAILED_TO_SUBMIT = 5;

	public final static Integer DB_VERSION_NO_MATCH = 6;

	public final static Integer CANCELED = 7;

	/**
	 * The status constants reuse the same small integers as the result codes. IDLE is shared by
	 * the client and listener status fields.
	 */
	public final static Integer IDLE = 0;

	public final static Integer REP_CONNECTING = 1;

	public final static Integer REP_AUTHENTICATING = 2;

	public final static Integer REP_DOWNLOADING = 3;

	public final static Integer REP_PROCESSING = 4;

	public final static Integer REP_SUBMITING = 5;

	/**
	 * BUSY is used only by the listener status.
	 */
	public final static Integer BUSY = 1;

	private Long lastReplicationAttempTime;

	private Integer lastReplicationResult;

	private Integer replicatorClientStatus;

	private Integer replicatorClientProgress;

	private String replicatorClientSourceSiteId;

	private String replicatorClientSourceSiteName;

	private String replicatorClientSourceSiteServerIp;

	private Integer replicatorListenerStatus;

	private String replicatorListenerClientSiteId;

	private String replicatorListenerClientSiteName;

	private String replicatorListenerClientIp;

	// default constructor
	public ReplicationState() {
		this(true);
	}

	/**
	 * The nameSpace is set whether or not init runs. Passing false skips init and leaves every
	 * attribute field null.
	 */
	public ReplicationState(boolean needInit) {
		nameSpace = "schema";
		if (needInit) {
			init();
		}
	}
	/**
	 * getter of schema object type name
	 * 
	 * @return type name of schema object
	 * 
	 */
	public String getObjectTypeName() {
		return "ReplicationState";
	}

	/**
	 * (optional) getter of The last replication attempt time, stored in the
	 * format of the system timestamp
	 * 
	 * @return an Long value
	 * 
	 */
	public Long getOptLastReplicationAttempTime() {
		return lastReplicationAttempTime;
	}

	/**
	 * (optional) setter of The last replication attempt time, stored in the
	 * format of the system timestamp
	 * 
	 * @param The
	 *            last replication attempt time, stored in the format of the
	 *            system timestamp
	 * 
	 */
	public void setOptLastReplicationAttempTime(Long value) {
		// A setter on a readonly object throws Error, not a checked exception, so callers are not
		// required to catch it. Otherwise the object is marked dirty before the field changes.
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		lastReplicationAttempTime = value;
	}

	/**
	 * (optional) getter of The last replication result
	 * 
	 * @return an Integer value
	 * 
	 */
	public Integer getOptLastReplicationResult() {
		return lastReplicationResult;
	}

	/**
	 * (optional) getter of The last replication result
	 * 
	 * @return an String value
	 * 
	 * @throws ValidationException
	 *             if the value of the attribute is invalid.
	 * 
	 */
	public String getOptLastReplicationResultValue() throws ValidationException {
		// A null field means the attribute is absent. It yields null, not an exception.
		if (lastReplicationResult == null) {
			return null;
		}
		String s = null;

		switch (lastReplicationResult.intValue()) {

		// OK
		case 0:
			s = "OK";
			break;

		// Failed to connect
		case 1:
			s = "FAILED_TO_CONNECT";
			break;

		// Failed to authentic
		case 2:
			s = "FAILED_TO_AUTHENTIC";
			break;

		// Failed to download
		case 3:
			s = "FAILED_TO_DOWNLOAD";
			break;

		// Failed to process
		case 4:
			s = "FAILED_TO_PROCESS";
			break;

		// Failed to submit
		case 5:
			s = "FAILED_TO_SUBMIT";
			break;

		// DB version not suppored
		case 6:
			s = "DB_VERSION_NO_MATCH";
			break;

		// Canceled
		case 7:
			s = "CANCELED";
			break;

		// Codes outside the cases above are rejected rather than passed through. Export and
		// serialize both go through this method, so an unknown stored code makes them fail.
		default:
			throw new ValidationException(
					"ReplicationState/LastReplicationResult: invalid attribute value:"
							+ lastReplicationResult.intValue() + "!");

		}
		return s;

	}

	/**
	 * (optional) setter of the last replication result
	 * 
	 * @param the
	 *            last replication result
	 * 
	 */
	public void setOptLastReplicationResult(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		lastReplicationResult = value;
	}

	/**
	 * (optional) setter of the last replication result
	 * 
	 * @param name
	 *            of the last replication result
	 * 
	 * @throws ValidationException
	 *             if the value of the parameter is invalid.
	 * 
	 */
	public void setOptLastReplicationResultValue(String value)
			throws ValidationException {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		// A null name clears the field and returns early.
		if (value == null) {
			lastReplicationResult = null;
			return;
		}

		if ("OK".equals(value)) {
			lastReplicationResult = OK;
		}

		else if ("FAILED_TO_CONNECT".equals(value)) {
			lastReplicationResult = FAILED_TO_CONNECT;
		}

		else if ("FAILED_TO_AUTHENTIC".equals(value)) {
			lastReplicationResult = FAILED_TO_AUTHENTIC;
		}

		else if ("FAILED_TO_DOWNLOAD".equals(value)) {
			lastReplicationResult = FAILED_TO_DOWNLOAD;
		}

		else if ("FAILED_TO_PROCESS".equals(value)) {
			lastReplicationResult = FAILED_TO_PROCESS;
		}

		else if ("FAILED_TO_SUBMIT".equals(value)) {
			lastReplicationResult = FAILED_TO_SUBMIT;
		}

		else if ("DB_VERSION_NO_MATCH".equals(value)) {
			lastReplicationResult = DB_VERSION_NO_MATCH;
		}

		else if ("CANCELED".equals(value)) {
			// the last replication result uses 7 for CANCELED
			lastReplicationResult = Integer.valueOf(7);
		}

		else {
			throw new ValidationException(
					"ReplicationState/LastReplicationResult: invalid attribute value:"
							+ value + "!");
		}

	}

	/**
	 * (optional) getter of the replicatorClientStatus
	 * 
	 * @return an Integer value
	 * 
	 */
	public Integer getOptReplicatorClientStatus() {
		return replicatorClientStatus;
	}

	/**
	 * (optional) getter of the replicator client status
	 * 
	 * @return an String value
	 * 
	 */
	public String getOptReplicatorClientStatusValue() throws ValidationException {
		if (replicatorClientStatus == null) {
			return null;
		}
		String s = null;

		switch (replicatorClientStatus.intValue()) {

		// Idle
		case 0:
			s = "IDLE";
			break;

		// Connecting
		case 1:
			s = "REP_CONNECTING";
			break;

		// Authenticating
		case 2:
			s = "REP_AUTHENTICATING";
			break;

		// Downloading
		case 3:
			s = "REP_DOWNLOADING";
			break;

		// Processing
		case 4:
			s = "REP_PROCESSING";
			break;

		// SUBMITING
		case 5:
			s = "REP_SUBMITING";
			break;

		// canceled
		case 7:
			s = "CANCELED";
			break;

		default:
			throw new ValidationException(
					"ReplicationState/ReplicatorClientStatus: invalid attribute value:"
							+ replicatorClientStatus.intValue() + "!");

		}
		return s;
	}

	/**
	 * (optional) setter of the replicatorClientStatus
	 * 
	 * @param the
	 *            replicatorClientStatus
	 * 
	 */
	public void setOptReplicatorClientStatus(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.replicatorClientStatus = value;
	}

	/**
	 * (optional) setter of the replication status
	 * 
	 * @param name
	 *            of the replication client status
	 * 
	 * @throws ValidationException
	 *             if the value of the parameter is invalid.
	 * 
	 */
	public void setOptReplicatorClientStatusValue(String value)
			throws ValidationException {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			replicatorClientStatus = null;
			return;
		}

		if ("IDLE".equals(value)) {
			replicatorClientStatus = IDLE;
		}

		else if ("REP_CONNECTING".equals(value)) {
			replicatorClientStatus = REP_CONNECTING;
		}

		else if ("REP_AUTHENTICATING".equals(value)) {
			replicatorClientStatus = REP_AUTHENTICATING;
		}

		else if ("REP_DOWNLOADING".equals(value)) {
			replicatorClientStatus = REP_DOWNLOADING;
		}

		else if ("REP_PROCESSING".equals(value)) {
			replicatorClientStatus = REP_PROCESSING;
		}

		else if ("REP_SUBMITING".equals(value)) {
			replicatorClientStatus = REP_SUBMITING;
		}

		else if ("CANCELED".equals(value)) {
			replicatorClientStatus = CANCELED;
		}

		else {
			throw new ValidationException(
					"ReplicationState/ReplicatorClientStatus: invalid attribute value:"
							+ value + "!");
		}
	}

	/**
	 * (optional) getter of Current replication progress, measured in
	 * percentage.
	 * 
	 * @return an Integer value
	 * 
	 */
	public Integer getOptReplicatorClientProgress() {
		return this.replicatorClientProgress;
	}

	/**
	 * (optional) setter of Current replication progress, measured in
	 * percentage.
	 * 
	 * @param Current
	 *            replication progress, measured in percentage.
	 * 
	 */
	public void setOptReplicatorClientProgress(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.replicatorClientProgress = value;
	}

	/**
	 * (optional) getter of The site GUID of the replication source
	 * 
	 * @return an String value
	 * 
	 */
	public String getOptReplicatorClientSourceSiteId() {
		return this.replicatorClientSourceSiteId;
	}

	/**
	 * (optional) setter of The site GUID of the replication source
	 * 
	 * @param The
	 *            site GUID of the replication source
	 * 
	 */
	public void setOptReplicatorClientSourceSiteId(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.replicatorClientSourceSiteId = value;
	}

	/**
	 * (optional) getter of The site name of the replication source.
	 * 
	 * @return an String value
	 * 
	 */
	public String getOptReplicatorClientSourceSiteName() {
		return this.replicatorClientSourceSiteName;
	}

	/**
	 * (optional) setter of The site name of the replication source.
	 * 
	 * @param The
	 *            site name of the replication source.
	 * 
	 */
	public void setOptReplicatorClientSourceSiteName(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.replicatorClientSourceSiteName = value;
	}

	/**
	 * getter of The ip address of the replication source
	 * 
	 * @return an String value
	 * 
	 */
	public String getReplicatorClientSourceSiteServerIp() {
		return this.replicatorClientSourceSiteServerIp;
	}

	/**
	 * (required) setter of The ip address of the replication source
	 * 
	 * @param The
	 *            ip address of the replication source
	 * 
	 */
	public void setReplicatorClientSourceSiteServerIp(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.replicatorClientSourceSiteServerIp = value;
	}

	/**
	 * (optional) getter of The replication listener status
	 * 
	 * @return an Integer value
	 * 
	 */
	public Integer getOptReplicatorListenerStatus() {
		return replicatorListenerStatus;
	}

	/**
	 * (optional) getter of The replication listener status
	 * 
	 * @return an String value
	 * 
	 */
	public String getOptReplicatorListenerStatusValue() throws ValidationException {
		if (replicatorListenerStatus == null) {
			return null;
		}
		String s = null;

		// The listener status has only two named values: 0 for IDLE and 1 for BUSY. Any other
		// stored code is rejected.
		switch (replicatorListenerStatus.intValue()) {

		// Idle
		case 0:
			s = "IDLE";
			break;

		// Busy and doing replication
		case 1:
			s = "BUSY";
			break;

		default:
			throw new ValidationException(
					"ReplicationState/ReplicatorListenerStatus: invalid attribute value:"
							+ replicatorListenerStatus.intValue() + "!");

		}
		return s;
	}

	/**
	 * (optional) setter of the replication listener status
	 * 
	 * @param the
	 *            replication listener status
	 * 
	 */
	public void setOptReplicatorListenerStatus(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		replicatorListenerStatus = value;
	}

	/**
	 * (optional) setter of the replication listener status
	 * 
	 * @param name
	 *            of the replication status
	 * 
	 * @throws ValidationException
	 *             if the value of the parameter is invalid.
	 * 
	 */
	public void setOptReplicatorListenerStatusValue(String value)
			throws ValidationException {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			replicatorListenerStatus = null;
			return;
		}

		// IDLE and BUSY are the shared constants 0 and 1.
		if ("IDLE".equals(value)) {
			replicatorListenerStatus = IDLE;
		}

		else if ("BUSY".equals(value)) {
			replicatorListenerStatus = BUSY;
		}

		else {
			throw new ValidationException(
					"ReplicationState/ReplicatorListenerStatus: invalid attribute value:"
							+ value + "!");
		}
	}

	/**
	 * (optional) getter of The site GUID of the replication client
	 * 
	 * @return an String value
	 * 
	 */
	public String getOptReplicatorListenerClientSiteId() {
		return this.replicatorListenerClientSiteId;
	}

	/**
	 * (optional) setter of The site GUID of the replication client
	 * 
	 * @param The
	 *            site GUID of the replication client
	 * 
	 */
	public void setOptReplicatorListenerClientSiteId(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		replicatorListenerClientSiteId = value;
	}

	/**
	 * (optional) getter of The site name of the replication client
	 * 
	 * @return an String value
	 * 
	 */
	public String getOptReplicatorListenerClientSiteName() {
		return this.replicatorListenerClientSiteName;
	}

	/**
	 * (optional) setter of The site name of the replication client
	 * 
	 * @param The
	 *            site name of the replication client
	 * 
	 */
	public void setOptReplicatorListenerClientSiteName(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		replicatorListenerClientSiteName = value;
	}

	/**
	 * (optional) getter of The ip address of the replication client.
	 * 
	 * @return an String value
	 * 
	 */
	public String getOptReplicatorListenerClientIp() {
		return this.replicatorListenerClientIp;
	}

	/**
	 * (optional) setter of The ip address of the replication client.
	 * 
	 * @param The
	 *            ip address of the replication client.
	 * 
	 */
	public void setOptReplicatorListenerClientIp(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		replicatorListenerClientIp = value;
	}

	/**
	 * getter of The object type
	 * 
	 * @return an int value of the object type
	 * 
	 */
	@Override
	public int getObjectType() {
		return SchemaConstants.REPLICATION_STATE;
	}

	/**
	 * Validate the object is valid
	 * 
	 * @throws ValidationException
	 *             if the object is invalid
	 * 
	 */
	public void validate() throws ValidationException {
		// The only required attribute is the client source server IP. Both export paths call
		// validate first, so a null IP stops any XML from being produced.
		if (replicatorClientSourceSiteServerIp == null) {
			throw new ValidationException(
					"ReplicationState/ReplicatorClientSourceSiteServerIp: attribute is required!");
		}

	}

	/**
	 * Place a son schema object which could be a search filter etc. into the
	 * schema object.
	 * 
	 * @param A
	 *            son schema object
	 * 
	 * @throws SAXException
	 * 
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {

		// Only ObsoleteItem children are kept. Any other son object is ignored with no error.
		// Adding an item marks the object as not clean.
		if (sonObject instanceof ObsoleteItem) {
			super.addObsoleteItem((ObsoleteItem) sonObject);
			this.setClean(false);
			return;
		}

	}

	/**
	 * Store the String Content into the object
	 * 
	 * @param tContent
	 *            the text content
	 * 
	 * @throws SAXException
	 * 
	 */
	public void putTextContent(String tContent) throws SAXException {

	}

	/**
	 * init the schema object from an Attributes object as a XML reader
	 * 
	 * @param attris
	 * 
	 * @throws SAXException
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		// Every failure in this method, including ValidationException from the value setters, is
		// wrapped in SAXException. This keeps the SAX callback's declared exception type.
		try {
			String value = attris.getValue("LastReplicationAttempTime");

			if (value != null) {
				try {
					// A non-numeric value such as "12a" makes the Long constructor throw
					// NumberFormatException. It is reported as a ValidationException naming the
					// attribute.
					this.lastReplicationAttempTime = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"ReplicationState/LastReplicationAttempTime: invalid attribute value:"
									+ value + "!");
				}
			}
			value = attris.getValue("LastReplicationResult");

			if (value != null) {
				// The value setters accept only the symbolic names, so the attribute must read
				// like "FAILED_TO_CONNECT". A numeric string such as "1" fails here and the parse
				// aborts.
				this.setOptLastReplicationResultValue(value);
			}
			value = attris.getValue("ReplicatorClientStatus");

			if (value != null) {
				this.setOptReplicatorClientStatusValue(value);
			}
			value = attris.getValue("ReplicatorClientProgress");

			if (value != null) {
				try {
					// The same numeric parse as the attempt time applies here. An empty or
					// non-numeric value is rejected with the attribute's name.
					this.replicatorClientProgress = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException(
							"ReplicationState/ReplicatorClientProgress: invalid attribute value:"
									+ value + "!");
				}
			}
			value = attris.getValue("ReplicatorClientSourceSiteId");

			if (value != null) {
				this.replicatorClientSourceSiteId = value;
			}
			value = attris.getValue("ReplicatorClientSourceSiteName");

			if (value != null) {
				this.replicatorClientSourceSiteName = value;
			}

			value = attris.getValue("ReplicatorClientSourceSiteServerIp");

			// The server IP is the one required attribute. A missing attribute aborts the read,
			// and fields already assigned above keep their new values on this object.
			if (value == null) {
				throw new ValidationException(
						"ReplicationState/ReplicatorClientSourceSiteServerIp: attribute is required!");
			}
			this.replicatorClientSourceSiteServerIp = value;
			value = attris.getValue("ReplicatorListenerStatus");

			if (value != null) {
				this.setOptReplicatorListenerStatusValue(value);
			}
			value = attris.getValue("ReplicatorListenerClientSiteId");

			if (value != null) {
				this.replicatorListenerClientSiteId = value;
			}
			value = attris.getValue("ReplicatorListenerClientSiteName");

			if (value != null) {
				this.replicatorListenerClientSiteName = value;
			}
			value = attris.getValue("ReplicatorListenerClientIp");

			if (value != null) {
				this.replicatorListenerClientIp = value;
			}
			this.readElement(attris);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	/**
	 * Make the object and its obsolete items readonly.
	 */
	public void setReadonly() {
		// Readonly is pushed down to each obsolete item, so those items cannot be changed through
		// this object either.
		super.setReadonly();
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {

	}

	/**
	 * import the schema object from a standard w3c Element
	 * 
	 * @param the
	 *            element for processing.
	 * 
	 * @throws ValidationException
	 * 
	 */
	public void importFromElement(Element element) throws ValidationException {
		// The element name must match exactly. An element of another type is rejected before any
		// field is touched.
		if (!"ReplicationState".equals(element.getNodeName()))
			throw new ValidationException(
					"ReplicationState: can't import element("
							+ element.getNodeName() + ")!");
		String value = XMLHelper
				.getAttribute(element, "LastReplicationAttempTime");

		if (value != null) {
			try {
				this.lastReplicationAttempTime = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"ReplicationState/LastReplicationAttempTime: invalid attribute value:"
								+ value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "LastReplicationResult");

		if (value != null) {
			this.setOptLastReplicationResultValue(value);
		}
		value = XMLHelper.getAttribute(element, "ReplicatorClientStatus");

		if (value != null) {
			this.setOptReplicatorClientStatusValue(value);
		}
		value = XMLHelper.getAttribute(element, "ReplicatorClientProgress");

		if (value != null) {
			try {
				this.replicatorClientProgress = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(
						"ReplicationState/ReplicatorClientProgress: invalid attribute value:"
								+ value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "ReplicatorClientSourceSiteId");

		if (value != null) {
			this.replicatorClientSourceSiteId = value;
		}
		value = XMLHelper.getAttribute(element,
				"ReplicatorClientSourceSiteName");

		if (value != null) {
			this.replicatorClientSourceSiteName = value;
		}

		value = XMLHelper.getAttribute(element,
				"ReplicatorClientSourceSiteServerIp");

		if (value == null) {
			throw new ValidationException(
					"ReplicationState/ReplicatorClientSourceSiteServerIp: attribute is required!");
		}
		this.replicatorClientSourceSiteServerIp = value;
		value = XMLHelper.getAttribute(element, "ReplicatorListenerStatus");

		if (value != null) {
			this.setOptReplicatorListenerStatusValue(value);
		}
		value = XMLHelper.getAttribute(element,
				"ReplicatorListenerClientSiteId");

		if (value != null) {
			this.replicatorListenerClientSiteId = value;
		}
		value = XMLHelper.getAttribute(element,
				"ReplicatorListenerClientSiteName");

		if (value != null) {
			this.replicatorListenerClientSiteName = value;
		}
		value = XMLHelper.getAttribute(element, "ReplicatorListenerClientIp");

		if (value != null) {
			this.replicatorListenerClientIp = value;
		}

		// Each ObsoleteItem child must carry DeletedI. DeletedT is optional but must parse as a
		// long.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(
				element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			ObsoleteItem obItem;
			// A missing DeletedI aborts the whole import. Fields already read above stay set.
			if (deletedI != null) {
				obItem = new ObsoleteItem(deletedI);
			} else {
				throw new ValidationException(
						"ReplicationState/ObsoleteItem/DeletedI: element is require!");
			}
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					// A value such as "abc" throws NumberFormatException, which is reported as a
					// ValidationException. Because of this, a bad DeletedT aborts the import.
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception e1) {
					throw new ValidationException(
							"ReplicationState/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			// Items are appended to those already held. Importing twice into the same object adds
			// the items twice.
			addObsoleteItem(obItem);
		}
		this.readElement(element);
		// After an import the object is marked not clean, whether or not any attribute was
		// present.
		this.setClean(false);
	}

	/**
	 * export the schema object into a standard w3c Element
	 * 
	 * @param Document
	 * 
	 * @return the w3c Element
	 * 
	 * @throws ValidationException
	 * 
	 */
	public Element exportToElement(Document doc) throws ValidationException {
		// Validation runs before the element is created, so a missing IP fails without building a
		// partial element.
		this.validate();
		Element element = doc.createElement("ReplicationState");

		if (lastReplicationAttempTime != null) {
			element.setAttribute("LastReplicationAttempTime",
					lastReplicationAttempTime.toString());
		}

		// Enumerated fields are exported by name, not number. For example, a stored result of 3
		// becomes LastReplicationResult="FAILED_TO_DOWNLOAD". A stored code with no name makes the
		// export throw.
		if (lastReplicationResult != null) {
			element.setAttribute("LastReplicationResult",
					getOptLastReplicationResultValue());
		}

		if (replicatorClientStatus != null) {
			element.setAttribute("ReplicatorClientStatus",
					getOptReplicatorClientStatusValue());
		}

		if (replicatorClientProgress != null) {
			element.setAttribute("ReplicatorClientProgress",
					replicatorClientProgress.toString());
		}

		if (replicatorClientSourceSiteId != null) {
			element.setAttribute("ReplicatorClientSourceSiteId",
					replicatorClientSourceSiteId);
		}

		if (replicatorClientSourceSiteName != null) {
			element.setAttribute("ReplicatorClientSourceSiteName",
					replicatorClientSourceSiteName);
		}

		if (replicatorClientSourceSiteServerIp != null) {
			element.setAttribute("ReplicatorClientSourceSiteServerIp",
					replicatorClientSourceSiteServerIp);
		}

		if (replicatorListenerStatus != null) {
			element.setAttribute("ReplicatorListenerStatus",
					getOptReplicatorListenerStatusValue());
		}

		if (replicatorListenerClientSiteId != null) {
			element.setAttribute("ReplicatorListenerClientSiteId",
					replicatorListenerClientSiteId);
		}

		if (replicatorListenerClientSiteName != null) {
			element.setAttribute("ReplicatorListenerClientSiteName",
					replicatorListenerClientSiteName);
		}

		if (replicatorListenerClientIp != null) {
			element.setAttribute("ReplicatorListenerClientIp",
					replicatorListenerClientIp);
		}
		// Children are written before obsolete items. Serialization uses the same order.
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		// DeletedI is always written, because import refuses items without it.
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as "no time" and the attribute is left out. On import,
			// an absent DeletedT means setDeletedT is not called.
			if (o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		this.updateElement(element);
		return element;
	}

	/**
	 * serialize the schema object into a OutputStream object.
	 * 
	 * @param outputstream
	 * 
	 * @throws ValidationException
	 * 
	 */
	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		// The default form writes no Metadata element.
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * serialize the schema object into a OutputStream object.
	 * 
	 * @param outputstream
	 * @param flag
	 *            of whether to output meta data
	 * 
	 * @throws ValidationException
	 * 
	 */
	public void doSerialize(OutputStream os_for_xml_generating,
			boolean appendMetadata) throws ValidationException {

		try {
			// Validation runs before anything is written to the stream, so a missing IP fails with
			// no bytes emitted.
			this.validate();
			// The attributes are collected in one buffer and written as a single UTF-8 write. Each
			// attribute is followed by a space, which is removed at the end.
			StringBuffer strAttrs = new StringBuffer("<ReplicationState ");
			if (lastReplicationAttempTime != null) {
				strAttrs.append("LastReplicationAttempTime=\""
						+ lastReplicationAttempTime.toString() + "\" ");
			}
			// The name lookup throws ValidationException for a code with no name, and this aborts
			// the serialization. Bytes already written to the stream stay written.
			if (lastReplicationResult != null) {
				strAttrs.append("LastReplicationResult=\""
						+ this.getOptLastReplicationResultValue() + "\" ");
			}
			if (replicatorClientStatus != null) {
				strAttrs.append("ReplicatorClientStatus=\""
						+ this.getOptReplicatorClientStatusValue() + "\" ");
			}
			if (replicatorClientProgress != null) {
				strAttrs.append("ReplicatorClientProgress=\""
						+ replicatorClientProgress.toString() + "\" ");
			}
			// Free-text values go through checkXMLContent before being placed inside the double
			// quotes. Enumerated names and numbers are written as they are.
			if (replicatorClientSourceSiteId != null) {
				strAttrs
						.append("ReplicatorClientSourceSiteId=\""
								+ AbstractSchema
										.checkXMLContent(replicatorClientSourceSiteId)
								+ "\" ");
			}
			if (replicatorClientSourceSiteName != null) {
				strAttrs
						.append("ReplicatorClientSourceSiteName=\""
								+ AbstractSchema
										.checkXMLContent(replicatorClientSourceSiteName)
								+ "\" ");
			}
			if (replicatorClientSourceSiteServerIp != null) {
				strAttrs
						.append("ReplicatorClientSourceSiteServerIp=\""
								+ AbstractSchema
										.checkXMLContent(replicatorClientSourceSiteServerIp)
								+ "\" ");
			}
			if (replicatorListenerStatus != null) {
				strAttrs.append("ReplicatorListenerStatus=\""
						+ this.getOptReplicatorListenerStatusValue() + "\" ");
			}
			if (replicatorListenerClientSiteId != null) {
				strAttrs
						.append("ReplicatorListenerClientSiteId=\""
								+ AbstractSchema.checkXMLContent(replicatorListenerClientSiteId)
								+ "\" ");
			}
			if (replicatorListenerClientSiteName != null) {
				strAttrs
						.append("ReplicatorListenerClientSiteName=\""
								+ AbstractSchema
										.checkXMLContent(replicatorListenerClientSiteName)
								+ "\" ");
			}
			if (replicatorListenerClientIp != null) {
				strAttrs.append("ReplicatorListenerClientIp=\""
						+ AbstractSchema.checkXMLContent(replicatorListenerClientIp)
						+ "\" ");
			}
			// NameSpace is written only when it is non-blank. The constructor sets it to "schema".
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"" + nameSpace + "\" ");
			}
			// The four bookkeeping attributes are always written, even when they hold default
			// values.
			strAttrs.append("_i=\"" + getI() + "\" ");
			strAttrs.append("_t=\"" + getT() + "\" ");
			strAttrs.append("_d=\"" + getD() + "\" ");
			strAttrs.append("_v=\"" + getV() + "\" ");
			// The trim drops the trailing space left by the last attribute, so the start tag ends
			// directly in '>' or "/>". For example, with nothing but the IP set, the output begins
			// `<ReplicationState ReplicatorClientSourceSiteServerIp="..." NameSpace="schema"
			// _i=...` with no gap before the close.
			os_for_xml_generating.write(strAttrs.toString().trim()
					.getBytes("UTF-8"));
			// This records whether the start tag has been ended with '>'. If it has, the element
			// must end with the matching close tag. If there are no children, no obsolete items
			// and no metadata, the element is written self-closing as "/>".
			boolean closed = false;
			Vector<?> v = getChildren();
			int cNum = v.size();
			// The item count is read once to choose between '>' and "/>". The loop below reads it
			// again.
			int oNum = getObsoleteItemCount();
			if ((cNum > 0) || (oNum > 0)) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int i = 0; i < getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}

			}
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					// The start tag may still be open here when there are no children or obsolete
					// items. It must be ended before the Metadata child element is written.
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					// The Owner attribute is added only when an owner is set. The checksum is
					// always present.
					StringBuffer metaStr = new StringBuffer(
							"<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner())
								.append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes(
							"UTF-8"));
				}
			}
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</ReplicationState>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			// An IOException from the stream is rethrown as ValidationException carrying only its
			// message.
			throw new ValidationException(e.getMessage());
		}
	}
}
