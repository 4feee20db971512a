/*
 * Turns caller paging options into a validated PagingOptionsTO for data queries, and moves a
 * Context offset forward between pages. The public map-based entry resolves the requested or
 * default sort column to a database column name and builds a display list of allowed names, then
 * hands both to the private builder. The builder checks page size, sort order and sort column in
 * turn, each throwing InvalidArgumentServiceException with a localized message on bad input, then
 * sets the start offset from the context and runs general bean validation. Null paging options
 * fall back to page size 100, ascending order and the default sort column.
 */
package com.lanretro.sepm.server.module.common.service;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PagingHelper
{
    /**
     * Resource bundle used for every error message here, read once when the class loads.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * This method validates the pagingOptions & populates the PagingOptionsTO, this method implicitly increments the
     * pagingOptions.pageSize by 1 as its contract requires it
     *
     * @param pagingOptions
     * @param context
     * @param sortByColumnName
     * @param sortByColumnNameValue This value will be set in the returned PagingOptionsTO.sortColumnName attribute.
     * @param validSortByColumnNames
     * @param maxPageSize
     * @return PagingOptionsTO
     * @throws InvalidArgumentServiceException
     */
    private static PagingOptionsTO validateAndPopulatePagingOptionsTO(PagingOptions pagingOptions, Context context,
                                                                     String sortByColumnName,
                                                                     String sortByColumnNameValue,
                                                                     List<String> validSortByColumnNames,
                                                                     int maxPageSize) throws InvalidArgumentServiceException
    {
        PagingOptionsTO pagingTO = new PagingOptionsTO();

        // Page size is checked against the caller's limit before the increment, so a requested
        // size of 50 with a maximum of 50 passes and the TO then holds 51.
        validateAndSetPageSize(pagingOptions, maxPageSize, pagingTO);

        // page size is incremented by one
        pagingTO.setPageSize(pagingTO.getPageSize() + 1);

        validateAndSetSortOrder(pagingOptions, pagingTO);
        validateAndSetSortColumn(pagingOptions, pagingTO, sortByColumnName, sortByColumnNameValue, validSortByColumnNames);

        // A missing context means the first page, start 1; otherwise the offset kept by getContext
        // is used.
        pagingTO.setStart(context == null ? 1 : context.getOffSet());

        validatePagingOptionsTO(pagingTO);

        return pagingTO;
    }

    /**
     * This method validates the pagingOptions & populates the PagingOptionsTO, this method implicitly increments the
     * pagingOptions.pageSize by 1 as its contract requires it
     *
     * @param pagingOptions
     * @param context
     * @param sortByColumnsMap Map containing key - lower case sort column name & value - the fully qualified
     *                         camel case database column name (object.column name)
     * @param defaultSortByColumnName
     * @param maxPageSize
     * @return PagingOptionsTO
     * @throws InvalidArgumentServiceException
     */
    public static PagingOptionsTO validateAndPopulatePagingOptionsTO(PagingOptions pagingOptions, Context context,
                                                                     HashMap<String, String> sortByColumnsMap,
                                                                     String defaultSortByColumnName,
                                                                     int maxPageSize) throws InvalidArgumentServiceException
    {
        // The default name is trimmed and lowercased only for the lookup; it must be non-null, and
        // if it is not a map key the database column stays null.
        String expectedSortColumn = defaultSortByColumnName;
        String expectedSortDBColumn = sortByColumnsMap.get(expectedSortColumn.trim().toLowerCase());
        String inputColumn = pagingOptions == null ? null : pagingOptions.getSortColumn();

        // Without an input column the default stays; an input not found in the map also leaves the
        // default, so the later column check, which compares the input with the default, rejects
        // the request.
        if (inputColumn != null)
        {
            // Lookup ignores case: with keys name and ip, an input of IP replaces the default and
            // takes the database column stored under ip.
            String key = inputColumn.trim().toLowerCase();
            String match = null;

            // either key is matching or it is null
            if ((match = sortByColumnsMap.get(key)) != null)
            {
                expectedSortColumn = inputColumn;
                expectedSortDBColumn = match;
            }
        }

        List<String> validSortByColumnNames = new ArrayList<String>();
        String columnName = null;

        // Valid names are the map keys with the first letter upper-cased, so keys name and ip give
        // Name and Ip; their order follows HashMap iteration and is not fixed.
        for (Map.Entry<String, String> entry : sortByColumnsMap.entrySet())
        {
            columnName = entry.getKey(); // getting key & not value

            validSortByColumnNames.add(Character.toUpperCase(columnName.charAt(0)) + columnName.substring(1));
        }

        return validateAndPopulatePagingOptionsTO(pagingOptions, context, expectedSortColumn, expectedSortDBColumn,
                validSortByColumnNames, maxPageSize);
    }

    /**
     * Returns the context for the next request, creating one if null; the offset moves forward by
     * the requested page size only when more results exist, so offset 1 with page size 50 becomes
     * 51, and the same context object is changed and returned.
     */
    public static Context getContext(Context context, int requestedPageSize, boolean moreResultsAvailable)
    {
        context = context == null ? new Context() : context;

        int offSet = context.getOffSet();

        if (moreResultsAvailable)
        {
            offSet += requestedPageSize;
        }

        context.setOffSet(offSet);

        return context;
    }

    private static void validateAndSetPageSize(PagingOptions pagingOptions, int maxPageAllowedSize,
                                               PagingOptionsTO pagingTO) throws InvalidArgumentServiceException
    {
        // With no options the page size defaults to 100, which still must not exceed
        // maxPageAllowedSize; a maximum of 50 therefore rejects null options.
        int pageSize = pagingOptions == null ? 100 : pagingOptions.getPageSize();

        if ((pageSize >= 1 && pageSize <= maxPageAllowedSize))
        {
            pagingTO.setPageSize(pageSize);
        }
        else
        {
            String errorMessage = rb.getMessage("error.paging.pageSize.invalid",
                    new Object[]{1, maxPageAllowedSize});

            throw new InvalidArgumentServiceException(errorMessage);
        }
    }

    private static void validateAndSetSortOrder(PagingOptions pagingOptions, PagingOptionsTO pagingTO)
            throws InvalidArgumentServiceException
    {
        PagingOptions.SortOrder sortOrder = pagingOptions == null ? null : pagingOptions.getSortOrder();

        // A missing order means ascending; any value other than the two known ones raises an error
        // naming both.
        if ((sortOrder == null) || (sortOrder == PagingOptions.SortOrder.ASCENDING))
        {
            pagingTO.setSortOrder(PagingOptionsTO.SortOrder.ASC);
        }
        else if (sortOrder == PagingOptions.SortOrder.DESCENDING)
        {
            pagingTO.setSortOrder(PagingOptionsTO.SortOrder.DESC);
        }
        else
        // error
        {
            String errorMessage = rb.getMessage("error.paging.sortOrder.invalid",
                    new Object[]{PagingOptions.SortOrder.ASCENDING.toString(),
                            PagingOptions.SortOrder.DESCENDING.toString()});

            throw new InvalidArgumentServiceException(errorMessage);
        }
    }

    private static void validateAndSetSortColumn(PagingOptions pagingOptions, PagingOptionsTO pagingTO,
                                                 String sortByColumnName, String sortByColumnNameValue,
                                                 List<String> validSortByColumnNames) throws InvalidArgumentServiceException
    {
        String sortColumnName = pagingOptions == null ? null : pagingOptions.getSortColumn();

        // Accepted when blank or equal, ignoring case and the input's outer spaces, to the
        // resolved column name; the TO receives the database column, not the name.
        if (StringUtils.isBlank(sortColumnName) || sortColumnName.trim().equalsIgnoreCase(sortByColumnName))
        {
            pagingTO.setSortColumnName(sortByColumnNameValue);
        }
        else
        // error
        {
            String errorMessage = null;

            int validColumnsLength = validSortByColumnNames.size();

            // With one allowed column the message names it alone; otherwise all but the last are
            // joined with commas and the last passed separately, so Name, Ip, Status gives Name,
            // Ip and Status.
            if (validColumnsLength == 1)
            {
                errorMessage = rb.getMessage("error.paging.sortColumn.invalid",
                        new Object[]{validSortByColumnNames.get(0)});
            }
            else
            {
                String validColumns = StringUtil.convertToString(
                        validSortByColumnNames.subList(0, (validColumnsLength - 1)), ", ");

                errorMessage = rb.getMessage("error.paging.sortColumns.invalid",
                        new Object[]{validColumns, validSortByColumnNames.get(validColumnsLength - 1)});
            }
            throw new InvalidArgumentServiceException(errorMessage);
        }
    }

    private static void validatePagingOptionsTO(PagingOptionsTO pagingTO) throws InvalidArgumentServiceException
    {
        // here validate the pagingTO & gather error messages
        StringBuilder errorMessageString = ValidationUtil.getErrorMessagesStr(pagingTO);

        // ValidationUtil collects messages for the whole TO; any non-empty result is raised as one
        // exception.
        if (errorMessageString.length() > 0) // if there are error messages then raise an exception
        {
            throw new InvalidArgumentServiceException(errorMessageString.toString());
        }
    }
}
