/*
 * Writes one audit event through the MyBatis statement getCreateAuditEventSql in this package's
 * namespace.
 */
package com.lanretro.sepm.server.module.common.audit;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class AuditDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements AuditDAO
{
	private static final String NAMESPACE = AuditDAOImpl.class.getPackage().getName();
	public AuditDAOImpl()
	{
	}

	/**
	 * REQUIRES_NEW runs the insert in its own transaction, apart from any caller transaction; an
	 * exception is logged and yields a row count of 0 instead of propagating.
	 */
	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public int insertAuditEvent(AuditEventTO auditEventTO) {
		int rowCount = 0;
		try {
			rowCount = getSqlSession().insert(NAMESPACE +".getCreateAuditEventSql", auditEventTO);
		} catch (Exception e) {
			logger.error(e);
		}
		return rowCount;
	}
}
