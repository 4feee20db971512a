/*
 * Checks a remediation request against the risk events already recorded for a computer before a
 * remove or restore may proceed. create picks a variant by command type, and that variant's
 * isValidateAction decides which recorded actual actions permit the command. validate runs bean
 * validation on the payload, loads the matching risk events through ClientManager, and requires
 * every requested scan item to exist, to come from the PowerEraser source and to pass that action
 * test. The first failure ends the call with an InvalidArgumentServiceException carrying a
 * localized message.
 */
package com.lanretro.sepm.webservice.client.command;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.RiskEventFilter;
import com.lanretro.sepm.server.module.client.RiskEventTO;
import com.lanretro.sepm.server.module.client.command.CommandConstants;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.webservice.client.PowerEraserScanItem;
import com.lanretro.sepm.webservice.client.RemediateActionPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemediateActionPayloadValidator {
    /**
     * Shared by all instances; it supplies the error texts and also the test of whether a
     * validation message is itself a known key.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Compared ignoring case with each recorded event's source, so "powereraser" also passes.
     */
    private static final String POWER_ERASER_SCAN_RISK_SOURCE = "PowerEraser";

    private ClientManager clientManager;

    /**
     * Private, so instances come only from create, which overrides isValidateAction per command
     * type.
     */
    private RemediateActionPayloadValidator(ClientManager clientManager) {
        this.clientManager = clientManager;
    }

    /**
     * The command type match ignores case; any type other than remove or restore returns null, so
     * callers must check the result before calling validate.
     */
    public static RemediateActionPayloadValidator create(String commandType, ClientManager clientManager) {
        if (PowerEraserCommand.INPUT_REMOVE.equalsIgnoreCase(commandType)) {
            return new RemediateActionPayloadValidator(clientManager) {
                @Override
                protected boolean isValidateAction(int actualAction) {
                    // actual action ids for which a remove is rejected
                    if (actualAction != CommandConstants.ALERTS_ACTUAL_ACTION_QUARANTINED
                            && actualAction != CommandConstants.ALERTS_ACTUAL_ACTION_DELETED
                            && actualAction != CommandConstants.ALERTS_ACTUAL_ACTION_CLEANED
                            && actualAction != CommandConstants.ALERTS_ACTUAL_ACTION_ENDING_RESTART
                            && actualAction != CommandConstants.ALERTS_ACTUAL_ACTION_CLEANED_BY_DELETION
                            && actualAction != CommandConstants.ALERTS_ACTUAL_ACTION_ACESS_DENIED) {
                        // true means the recorded action is none of the six listed, so the remove
                        // may go ahead for that file.
                        return true;
                    }
                    return false;
                }
            };
        } else if (PowerEraserCommand.INPUT_RESTORE.equalsIgnoreCase(commandType)) {
            return new RemediateActionPayloadValidator(clientManager) {
                @Override
                protected boolean isValidateAction(int actualAction) {
                    // actual action ids for which a restore is rejected
                    if (actualAction != CommandConstants.ALERTS_ACTUAL_ACTION_RESTORED
                            && actualAction != CommandConstants.ALERTS_ACTUAL_ACTION_PENDING_REPAIR) {
                            // A restore is allowed for every recorded action except restored and
                            // pending repair.
                            return true;
                    }
                    return false;
                }
            };
        }
        return null;
    }

    public void validate(String computerId, RemediateActionPayload payload) throws InvalidArgumentServiceException {
        List<String> errorMsgs = ValidationUtil.getErrorMessages(payload);
        // Only the first validation message is reported; any others are dropped.
        if (errorMsgs != null && errorMsgs.size() > 0) {
            String msgKey = errorMsgs.get(0);
            // When the message is not a bundle key and has at least three characters, its first
            // and last characters are cut off and the rest is used as the key; for example, a
            // 12-character message becomes the 10 characters between its ends.
            if (!rb.hasMessageKey(msgKey) && msgKey != null && msgKey.length() > 2) {
                msgKey = msgKey.substring(1, msgKey.length() - 1); // strip the enclosing characters around the message key
            }
            throw new InvalidArgumentServiceException(rb.getMessage(msgKey));
        }
        // One lookup covers every scan item, so the loop below reads only the in-memory map.
        List<RiskEventTO> existingScanRisksInDB = getExistingRisksInDB(computerId, payload.getScanList().getScans());
        HashMap<String, RiskEventTO> scanDBMap = new HashMap<String, RiskEventTO>();
        for (RiskEventTO riskEvent : existingScanRisksInDB) {
            // The key is the scan GUID and file path joined with no separator, and the loop below
            // builds the same key from each request item; if two events share a key, the later one
            // wins.
            scanDBMap.put(riskEvent.getScanGUID() + riskEvent.getFilePath(), riskEvent);
        }
        // Items are checked in request order and the first bad one throws, so the error names only
        // that item.
        for (PowerEraserScanItem scan : payload.getScanList().getScans()) {
            RiskEventTO eventInDB = scanDBMap.get(scan.getScanGUID() + scan.getFilePath());
            if (eventInDB == null) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.remediateActionPayload.invalidScanFile", new Object[]{scan.getFilePath(), scan.getScanGUID()}));
            }
            if (!POWER_ERASER_SCAN_RISK_SOURCE.equalsIgnoreCase(eventInDB.getSource())) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.remediateActionPayload.invalidSource", new Object[]{scan.getScanGUID()}));
            }
            if (!isValidateAction(eventInDB.getActualActionId())) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.remediateActionPayload.invalidScanFileForGivenCommandType", new Object[]{scan.getFilePath()}));
            }
        }
    }

    /**
     * Default implementation always return true.
     */
    protected  boolean isValidateAction(int actualAction) {
        return true;
    }

    /**
     * Builds one RiskEventFilter per distinct scan GUID and gathers that scan's file paths into
     * it, then runs one ClientManager query per filter; for example, items (g1,a), (g1,b), (g2,c)
     * give two queries, g1 with paths [a,b] and g2 with [c].
     */
    private List<RiskEventTO> getExistingRisksInDB(String computerGUID, List<PowerEraserScanItem> scans) throws InvalidArgumentServiceException {
        HashMap<String, RiskEventFilter> filterMap = new HashMap<String, RiskEventFilter>();
        for(PowerEraserScanItem scan : scans) {
            RiskEventFilter filter = filterMap.get(scan.getScanGUID());
            if(filter == null){
                filter = new RiskEventFilter();
                filter.setComputerGUID(computerGUID);
                filter.setScanGUID(scan.getScanGUID());
                filterMap.put(filter.getScanGUID(), filter);
            }
            // A new filter has no path list yet, so the list is created on first use.
            if(filter.getFilePaths() == null){
                filter.setFilePaths(new ArrayList<String>());
            }
            // A path repeated within one scan is added again, not merged.
            filter.getFilePaths().add(scan.getFilePath());
        }
        List<RiskEventTO> existingRiskLogsInDB = new ArrayList<RiskEventTO>();
        for (RiskEventFilter riskEventFilter : filterMap.values()) {
            List<RiskEventTO> riskLogs = null;
            try {
            	PagingOptionsTO pagingOptionsTO = new PagingOptionsTO();
                // Start 1 with a page size of Integer.MAX_VALUE asks for all matches in one page,
                // so paging cannot leave events out of the map.
                pagingOptionsTO.setStart(1);
                pagingOptionsTO.setPageSize(Integer.MAX_VALUE);
                riskLogs = clientManager.getRiskEvents(riskEventFilter, pagingOptionsTO);
            } catch (InvalidArgumentException e) {
                // Argument errors from the query are rethrown as the service exception with a
                // generic invalid-content message, keeping the original as the cause.
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.remediateActionPayload.invalidContent"), 3, e);
            }
            // A null result counts as no matches; the items of that scan then fail the lookup in
            // validate.
            if(riskLogs != null) {
                existingRiskLogsInDB.addAll(riskLogs);
            }
        }
        return  existingRiskLogsInDB;
    }


}
