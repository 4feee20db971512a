/*
 * Builds Spring JDBC templates over one injected DataSource. It detects the database product by
 * reading connection metadata once and caching the name in a field for later checks.
 */
package com.lanretro.sepm.core.database;

import com.lanretro.sepm.core.common.FrameworkConstants;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Public methods of this class are throttled by ThrottleAspect.
 */
@Repository
public class DatabaseServiceImpl implements DatabaseService {
    @Autowired
    private DataSource dataSource;

    private String dbProductName;

    /**
     * Each call returns a new template wrapping the same injected data source, and no template
     * instance is kept between calls.
     */
    public JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate(dataSource);
    }

    public NamedParameterJdbcTemplate getNamedParameterJdbcTemplate() {
        return new NamedParameterJdbcTemplate(dataSource);
    }

    public boolean isSqlAnywhere() {
        // Calling equalsIgnoreCase on the constant gives false rather than a NullPointerException
        // when the product name is null, and it matches in any letter case.
        return FrameworkConstants.DBPRODUCT_SQLANYWHERE.equalsIgnoreCase(this.getDatabaseProductName());
    }

    private String getDatabaseProductName() {
        // A null field means no name has been cached yet, so if the driver reports a null name,
        // every call queries the metadata again.
        if (dbProductName != null) {
            return dbProductName;
        }

        JdbcTemplate jdbc = getJdbcTemplate();
        dbProductName = jdbc.execute(new ConnectionCallback<String>() {
            public String doInConnection(Connection conn) throws SQLException, DataAccessException {
                DatabaseMetaData meta = conn.getMetaData();
                return meta.getDatabaseProductName();
            }
        });

        return dbProductName;
    }

}
