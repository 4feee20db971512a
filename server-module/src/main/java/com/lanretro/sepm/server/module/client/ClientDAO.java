/*
 * Declares the read queries and a few writes behind client management: sites, the client group
 * tree, clients, computers, groups and risk events. Most lookups are scoped to a domain GUID, and
 * several list queries have a matching count method that takes the same filters and paging
 * options.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteArray;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ClientDAO {

    public SemSiteArray getAllSites() throws DAOException;

    public SemClientGroupTree getSemClientGroupTreeObject(GUID groupId, GUID domainId) throws DAOException;

    /**
     * Overloaded: this form selects clients under one parent group, while the later form selects
     * them by a list of hardware keys.
     */
    public List<ClientTO> getSemClients(String parentGroupId, GUID domainId);

    public List<ClientTO> getAllSemClients(GUID domainId);

    public ClientTO getSemClient(String hardwareKey, GUID domainId);

    public List<ComputerTO> getComputersByIP(List<String> ipAddresses,
            PagingOptionsTO pagingOptions, GUID domainId);

    /**
     * Pages with Spring Data's Pageable and returns a Page, unlike most list methods here, which
     * take PagingOptionsTO and return a plain List.
     */
    public Page<ComputerTO> getComputers(long groupId, Pageable pageable,
            List<OSEnum> osTypes, GUID domainId, String parentName);

    public List<ComputerTO> getQuarantinedComputers(PagingOptionsTO pagingOptions, GUID domainId);

    public long getQuarantinedComputersCount(PagingOptionsTO pagingOptions, GUID domainId);

    public List<ComputerTO> getComputersByHostName(List<String> hostName, PagingOptionsTO pagingOptions, GUID domainId);

    public List<ComputerTO> getComputersLikeHostName(String hostName, PagingOptionsTO pagingOptions, GUID domainId);

    public List<ComputerTO> getComputersBy(String fieldName, String fieldValue, PagingOptionsTO pagingOptions, GUID domainId);

    /**
     * Unlike the computer queries, group lookups and their count take no domain argument.
     */
    public List<ClientGroupTO> getGroupsByName(String grpName, PagingOptionsTO pagingOptions, boolean exactMatch);

    public long getComputersCount(PagingOptionsTO pagingOptions, GUID domainId);

    public long getComputersByIPCount(List<String> ip, PagingOptionsTO pagingOptions, GUID domainId);

    public long getComputersByHostNameCount(List<String> hostName, PagingOptionsTO pagingOptions, GUID domainId);

    public long getGroupsByNameCount(String grpName, PagingOptionsTO pagingOptions, boolean exactMatch);

    public List<RiskEventTO> getRiskEvents(RiskEventFilter filter, PagingOptionsTO pagingOp);

    public long getRiskEventsCount(RiskEventFilter filter, PagingOptionsTO pagingOptionsTO);

    public int getRiskEventCountForAcknowledgement(String[] ids);

    /**
     * Takes the USN and last-modified time from the caller rather than drawing its own, unlike the
     * batch DAO methods, which fetch a USN themselves.
     */
    public int acknowledgeRiskEventEntries(String[] ids, long usn, long lastModified);

    public List<ClientTO> getSemClients(List<String> hardwareKeys, GUID domainId);

    public List<ComputerTO> getComputersByHardwarekeys(List<String> hardwareKeys, GUID domainId);

    /**
     * Takes the same arguments as getComputers and also returns a Page.
     */
    public Page<ComputerTO> getComputersReduced(long groupId, Pageable pageable,
                                                          List<OSEnum> osTypes, GUID domainId, String parentName);
}
