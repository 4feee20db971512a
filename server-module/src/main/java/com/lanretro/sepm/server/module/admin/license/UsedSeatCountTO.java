/*
 * Records how many seats are in use for an agent type, together with an hiStatus code, as a
 * transfer object with plain accessors and a toString that prints all three values.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.model.BaseTO;

public class UsedSeatCountTO implements BaseTO {
    private static final long serialVersionUID = 1L;
    private int agentType;
    /**
     * The count is a long, while the type and status are int codes; all three default to 0 until
     * they are set.
     */
    private long count;
    private int hiStatus;

    public void setCount(long c) {
        this.count = c;
    }
    public int getHiStatus() {
        return hiStatus;
    }
    public void setHiStatus(int hiStatus) {
        this.hiStatus = hiStatus;
    }
    public long getCount() {
        return count;
    }
    public void setAgentType(int type) {
        this.agentType = type;
    }
    public int getAgentType() {
        return agentType;
    }

    @Override
    public String toString() {
        return "agentType=" + agentType +
               " HIStatus=" + hiStatus +
               " count=" + count;
    }

}
