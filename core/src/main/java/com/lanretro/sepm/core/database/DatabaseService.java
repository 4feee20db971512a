/*
 * Declares how callers get JDBC templates over the application's data source and ask whether the
 * connected database is SQL Anywhere.
 */
package com.lanretro.sepm.core.database;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public interface DatabaseService {

    JdbcTemplate getJdbcTemplate();

    NamedParameterJdbcTemplate getNamedParameterJdbcTemplate();

    boolean isSqlAnywhere();
}
