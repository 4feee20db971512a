package com.lanretro.sepm.server.module.common.cloud.epmp;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class EpochTimeHandler is a handler for translating epoch time values
 * stored as strings to a Java type {@link Long}.
 *
 */
public class EpochTimeHandler implements TypeHandler<Long> {
    public static final Logger logger = LoggerFactory.getLogger(EpochTimeHandler.class.getName());
    /**
     * @param rs        the resultset
     * @param columnLabel the column label
     * @return value converted to Long, 0 if the resultset is null
     * @throws SQLException thrown from ResultSet when trying to obtain the
     *                      columnName
     */
    public Long getResult(ResultSet rs, String columnLabel) throws SQLException {
        // A null ResultSet, a null column and an unparsable value all give 0, so callers cannot
        // tell missing from zero.
        return rs != null ? convertToLong(rs.getString(columnLabel)) : 0L;
    }

    /**
     * @param rs          the resultset
     * @param columnIndex the column index
     * @return value converted to Long, 0 if the resultset is null
     * @throws SQLException thrown from ResultSet when trying to obtain the
     *                      column value
     */
    public Long getResult(ResultSet rs, int columnIndex) throws SQLException {
        return rs != null ? convertToLong(rs.getString(columnIndex)) : 0L;
    }

    /**
     * @param cs          the callable statement
     * @param columnIndex the column index
     * @return value converted to Long, 0 if the statement is null
     * @throws SQLException thrown from CallableStatement when trying to obtain the
     *                      column value
     */
    public Long getResult(CallableStatement cs, int columnIndex) throws SQLException {
        return cs != null ? convertToLong(cs.getString(columnIndex)) : 0L;
    }

    /**
     * Sets the parameter as a string.
     *
     * @param ps          the prepared statement
     * @param i           the parameter index
     * @param parameter   the parameter
     * @param jdbcType the jdbc type
     * @throws SQLException the sQL exception
     */
    public void setParameter(PreparedStatement ps, int i, Long parameter, JdbcType jdbcType) throws SQLException {
        if(ps != null){
            // The value is written as its decimal string, the same form the getters parse back.
            ps.setString(i, parameter != null ? parameter.toString() : null);
        }
    }

    /**
     * Convert epoc milliseconds value to long.
     *
     * @param epocMs epoc milliseconds
     * @return long
     */
    private long convertToLong(String epocMs) {
        long epoc = 0;
        try{
            if (StringUtils.isNotEmpty(epocMs)) {
                // For example, "12345" becomes 12345, while "12.5" or "abc" is logged and becomes
                // 0. Empty or null input skips parsing and also gives 0.
                epoc = Long.parseLong(epocMs);
            }
        }catch(NumberFormatException | NullPointerException ex){
            logger.error("EpocTimeHandler>>convertToLong>exception translating value to long {}",epocMs);
        }
        return epoc;
    }
}
