package com.lanretro.sepm.server.module.binaryfile;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

/**
 *
 * TypeHandler class for handling BinaryFileInputStream
 *
 *
 */
public class BinaryFileInputStreamHandler  implements TypeHandler<BinaryFileInputStreamParamWraper> {

	/**
	 * set parameter.
	 * throws exception if no BinaryFileInputStream is supplied
	 * input stream can be null
	 */
	@Override
	public void setParameter(PreparedStatement ps, int i,
			BinaryFileInputStreamParamWraper parameter, JdbcType jdbcType)
			throws SQLException {

		// The stream is bound with the length from its wrapper. A null stream is bound as SQL NULL
		// of type LONGVARBINARY.
		if(parameter.getStream()!=null){
			ps.setBinaryStream(i, parameter.getStream(),parameter.getLength());
		}else{
			ps.setNull(i, Types.LONGVARBINARY);
		}
	}

	/**
	 * Wrappers are only used as statement parameters, so none of the result getters builds one.
	 */
	@Override
	public BinaryFileInputStreamParamWraper getResult(ResultSet rs, String columnName)
			throws SQLException {
		//TODO should not get here
		return null;
	}

	@Override
	public BinaryFileInputStreamParamWraper getResult(ResultSet rs, int columnIndex)
			throws SQLException {
		//TODO should not get here
		return null;
	}

	@Override
	public BinaryFileInputStreamParamWraper getResult(CallableStatement cs, int columnIndex)
			throws SQLException {
		//TODO should not get here
		return null;
	}

}
