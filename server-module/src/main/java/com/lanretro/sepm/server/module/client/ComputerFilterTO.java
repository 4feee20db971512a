/*
 * Extends FilterTO, passing the sort column and order straight to it, and defines one column key
 * for sorting.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.model.FilterTO;

public class ComputerFilterTO extends FilterTO {

    private static final long serialVersionUID = 1L;

    //Sort By Strings

    public final static String SORT_BY_COMPUTER_NAME = "COMPUTER_NAME";

    /**
     * Both arguments reach FilterTO unchanged; nothing here checks them against
     * SORT_BY_COMPUTER_NAME.
     */
    public ComputerFilterTO(String sortColumnName, String sortOrder) {
        super(sortColumnName, sortOrder);
    }

}
