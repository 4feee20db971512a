/*
 * Rejects a null or zero-length array by throwing InvalidArgumentServiceException, whose localized
 * message comes from the server resource bundle.
 */
package com.lanretro.sepm.webservice.common.validation;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

public class ArrayValidator {
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    public static void validateArray(final Object[] array) throws InvalidArgumentServiceException {
        // Null is tested first, so the length read never dereferences null; an array with one
        // element, even a null element, passes.
        if (array == null || array.length < 1) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.emptyArray"));
        }
    }
}
