/*
 * Maps table object names to their TableConstants codes and back, and creates an empty schema
 * object for a given name. A single HashMap filled in the constructor is the only state.
 * getObjectByName turns a name into a code through that map and then picks the class with a
 * switch, so adding a table type needs an entry in TableConstants, in the map and in the switch.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ObjectManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TableObjectManager implements ObjectManager {
    /**
     * Keys are element names such as the "ServerSystemLog" returned by
     * ServerSystemLog.getObjectTypeName; values are codes from TableConstants.
     */
    private HashMap<String, Integer> objectMap = new HashMap<String, Integer>();

    /**
     * The map is filled once here and is not changed elsewhere in this class, so every lookup sees
     * the same 29 entries.
     */
    public TableObjectManager() {
        objectMap.put("SemTable", TableConstants.SEM_TABLE);
objectMap.put("BasicMetadata", TableConstants.BASIC_METADATA);
objectMap.put("SemApplication", TableConstants.SEM_APPLICATION);
objectMap.put("ComputerApplication", TableConstants.COMPUTER_APPLICATION);
objectMap.put("SemAgent", TableConstants.SEM_AGENT);
objectMap.put("SemClient", TableConstants.SEM_CLIENT);
objectMap.put("SemComputer", TableConstants.SEM_COMPUTER);
objectMap.put("SemComputerNic", TableConstants.SEM_COMPUTER_NIC);
objectMap.put("SemSvaClient", TableConstants.SEM_SVA_CLIENT);
objectMap.put("SemSvaComputer", TableConstants.SEM_SVA_COMPUTER);
objectMap.put("SemSva", TableConstants.SEM_SVA);
objectMap.put("LanDeviceExcluded", TableConstants.LAN_DEVICE_EXCLUDED);
objectMap.put("ServerAdminLog", TableConstants.SERVER_ADMIN_LOG);
objectMap.put("ServerClientLog", TableConstants.SERVER_CLIENT_LOG);
objectMap.put("ServerEnforcerLog", TableConstants.SERVER_ENFORCER_LOG);
objectMap.put("ServerPolicyLog", TableConstants.SERVER_POLICY_LOG);
objectMap.put("ServerSystemLog", TableConstants.SERVER_SYSTEM_LOG);
objectMap.put("AgentPacketLog", TableConstants.AGENT_PACKET_LOG);
objectMap.put("AgentSecurityLog", TableConstants.AGENT_SECURITY_LOG);
objectMap.put("AgentSystemLog", TableConstants.AGENT_SYSTEM_LOG);
objectMap.put("AgentTrafficLog", TableConstants.AGENT_TRAFFIC_LOG);
objectMap.put("AgentBehaviorLog", TableConstants.AGENT_BEHAVIOR_LOG);
objectMap.put("EnforcerClientLog", TableConstants.ENFORCER_CLIENT_LOG);
objectMap.put("EnforcerSystemLog", TableConstants.ENFORCER_SYSTEM_LOG);
objectMap.put("EnforcerTrafficLog", TableConstants.ENFORCER_TRAFFIC_LOG);
objectMap.put("SemTableHeader", TableConstants.SEM_TABLE_HEADER);
objectMap.put("SemTableColumnHeader", TableConstants.SEM_TABLE_COLUMN_HEADER);
objectMap.put("SemTableRow", TableConstants.SEM_TABLE_ROW);
objectMap.put("SemTableValue", TableConstants.SEM_TABLE_VALUE);
}

    /**
     * Returns 0 for an unknown or null name, because a HashMap lookup of a null key simply finds
     * nothing. No TableConstants code is 0, so callers can read 0 as not found.
     */
    public int getObjectTypeByName(String objectTypeName) {
        Integer i = objectMap.get(objectTypeName);
        if (i == null)
            return 0;
        return i.intValue();
    }

    /**
     * Scans every entry because the map is keyed by name, so the cost grows with the number of
     * types. Codes are unique, so the first match is the only one, and an unknown code such as 0
     * yields null.
     */
    public String getObjectTypeName(int objType) {
      Iterator<Map.Entry<String, Integer>>  i = this.objectMap.entrySet().iterator();
        while (i.hasNext()) {
          Map.Entry e=i.next();
          if (((Integer)e.getValue()).intValue() == objType)
                return (String) e.getKey();
        }
        return null;
    }

    /**
     * Returns a new, unfilled instance, which the caller then populates, for example through
     * initByAttributes or importFromElement as ServerSystemLog provides.
     */
    public AbstractSchema getObjectByName(String objectTypeName, boolean init) {
        // A null name returns null before the lookup; an unknown name reaches the default branch
        // through code 0.
        if (objectTypeName == null)
            return null;
        int objectType = getObjectTypeByName(objectTypeName);
        // The constant picks the class to build; for example, SERVER_SYSTEM_LOG gives a
        // ServerSystemLog whose getObjectType returns the same 0x30011.
        switch (objectType) {
          case TableConstants.SEM_TABLE: return new SemTable();
case TableConstants.BASIC_METADATA: return new BasicMetadata();
case TableConstants.SEM_APPLICATION: return new SemApplication();
case TableConstants.COMPUTER_APPLICATION: return new ComputerApplication();
case TableConstants.SEM_AGENT: return new SemAgent();
case TableConstants.SEM_CLIENT: return new SemClient();
case TableConstants.SEM_COMPUTER: return new SemComputer();
case TableConstants.SEM_COMPUTER_NIC: return new SemComputerNic();
case TableConstants.SEM_SVA_CLIENT: return new SemSvaClient();
case TableConstants.SEM_SVA_COMPUTER: return new SemSvaComputer();
case TableConstants.SEM_SVA: return new SemSva();
case TableConstants.LAN_DEVICE_EXCLUDED: return new LanDeviceExcluded();
case TableConstants.SERVER_ADMIN_LOG: return new ServerAdminLog();
case TableConstants.SERVER_CLIENT_LOG: return new ServerClientLog();
case TableConstants.SERVER_ENFORCER_LOG: return new ServerEnforcerLog();
case TableConstants.SERVER_POLICY_LOG: return new ServerPolicyLog();
case TableConstants.SERVER_SYSTEM_LOG: return new ServerSystemLog();
case TableConstants.AGENT_PACKET_LOG: return new AgentPacketLog();
case TableConstants.AGENT_SECURITY_LOG: return new AgentSecurityLog();
case TableConstants.AGENT_SYSTEM_LOG: return new AgentSystemLog();
case TableConstants.AGENT_TRAFFIC_LOG: return new AgentTrafficLog();
case TableConstants.AGENT_BEHAVIOR_LOG: return new AgentBehaviorLog();
case TableConstants.ENFORCER_CLIENT_LOG: return new EnforcerClientLog();
case TableConstants.ENFORCER_SYSTEM_LOG: return new EnforcerSystemLog();
case TableConstants.ENFORCER_TRAFFIC_LOG: return new EnforcerTrafficLog();
case TableConstants.SEM_TABLE_HEADER: return new SemTableHeader();
case TableConstants.SEM_TABLE_COLUMN_HEADER: return new SemTableColumnHeader();
case TableConstants.SEM_TABLE_ROW: return new SemTableRow();
case TableConstants.SEM_TABLE_VALUE: return new SemTableValue();
          // Reached for code 0, which is what any name missing from the map produces.
          default:
            return null;
        }
    }
    
}
