/*
 * Marker type making transfer objects both serializable and cloneable.
 */
package com.lanretro.sepm.core.model;

import java.io.Serializable;

public interface BaseTO extends Serializable, Cloneable {
    long serialVersionUID = 1L;
}
