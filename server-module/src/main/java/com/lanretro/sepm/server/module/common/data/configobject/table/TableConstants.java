/*
 * Defines the integer type codes for the table objects of this package, for example the code
 * ServerSystemLog.getObjectType returns, and TableObjectManager pairs each code with a name.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

/**
 * The 29 codes run one after another from 0x30001 to 0x3001d with no gaps or repeats, so
 * TableObjectManager's reverse lookup finds at most one name per code. None of them is 0, the
 * value TableObjectManager returns for an unknown name.
 */
public interface TableConstants {
  public static final int SEM_TABLE=0x30001; 
  public static final int BASIC_METADATA=0x30002; 
  public static final int SEM_APPLICATION=0x30003; 
  public static final int COMPUTER_APPLICATION=0x30004; 
  public static final int SEM_AGENT=0x30005; 
  public static final int SEM_CLIENT=0x30006; 
  public static final int SEM_COMPUTER=0x30007; 
  public static final int SEM_COMPUTER_NIC=0x30008; 
  public static final int SEM_SVA_CLIENT=0x30009; 
  public static final int SEM_SVA_COMPUTER=0x3000a; 
  public static final int SEM_SVA=0x3000b; 
  public static final int LAN_DEVICE_EXCLUDED=0x3000c; 
  public static final int SERVER_ADMIN_LOG=0x3000d; 
  public static final int SERVER_CLIENT_LOG=0x3000e; 
  public static final int SERVER_ENFORCER_LOG=0x3000f; 
  public static final int SERVER_POLICY_LOG=0x30010; 
  public static final int SERVER_SYSTEM_LOG=0x30011; 
  public static final int AGENT_PACKET_LOG=0x30012; 
  public static final int AGENT_SECURITY_LOG=0x30013; 
  public static final int AGENT_SYSTEM_LOG=0x30014; 
  public static final int AGENT_TRAFFIC_LOG=0x30015; 
  public static final int AGENT_BEHAVIOR_LOG=0x30016; 
  public static final int ENFORCER_CLIENT_LOG=0x30017; 
  public static final int ENFORCER_SYSTEM_LOG=0x30018; 
  public static final int ENFORCER_TRAFFIC_LOG=0x30019; 
  public static final int SEM_TABLE_HEADER=0x3001a; 
  public static final int SEM_TABLE_COLUMN_HEADER=0x3001b; 
  public static final int SEM_TABLE_ROW=0x3001c; 
  public static final int SEM_TABLE_VALUE=0x3001d; 
  
 
}
