/*
 * Lists the eight prevalence bands used by RepPrevalenceRule; ordinals follow declaration order.
 */
package com.lanretro.sepm.server.api.policies.hidpolicy.model;

public enum RiskPrevalenceBand {
    FEWER5, FEWER50, FEWER100, HUNDREDS, THOUSANDS, TEN_THOUSANDS, HUN_THOUSANDS, MILLIONS
}
