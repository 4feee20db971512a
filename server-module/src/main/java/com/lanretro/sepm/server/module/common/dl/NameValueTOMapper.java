/*
 * Spring JDBC calls mapRow once per result row, copying the row's name and value columns as
 * strings into a new NameValueTO.
 */
package com.lanretro.sepm.server.module.common.dl;

import com.lanretro.sepm.server.module.common.model.NameValueTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Map name-value pair entry to objects.
 *
 */
public class NameValueTOMapper implements RowMapper<NameValueTO> {
    /**
     * The query must return columns with these labels; reading a label that is absent throws
     * SQLException.
     */
    public static final String PARAMETER_NAME = "name";
    public static final String PARAMETER_VALUE = "value";
    @Override
    public NameValueTO mapRow(final ResultSet rs, final int rowNum) throws SQLException {
        // rowNum is ignored, and the mapped values are taken only from the current row.
        NameValueTO nameValueTO = new NameValueTO();
        nameValueTO.setName(rs.getString(PARAMETER_NAME));
        nameValueTO.setValue(rs.getString(PARAMETER_VALUE));
        return nameValueTO;
    }
}
