/*
 * Pairs an agent type code with a purchased seat count, as a transfer object with plain accessors
 * and a toString that prints both values.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.model.BaseTO;

public class PurchasedSeatCountTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private int agentType;
    /**
     * The count is a long, while the type is an int code; both default to 0.
     */
    private long count;

    public void setCount(long c) {
        this.count = c;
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
                " count=" + count;
    }
}
