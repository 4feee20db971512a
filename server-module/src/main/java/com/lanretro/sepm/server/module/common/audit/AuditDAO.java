/*
 * Declares a single-method contract for inserting an audit event, returning an int.
 */
package com.lanretro.sepm.server.module.common.audit;

public interface AuditDAO {

    int insertAuditEvent(AuditEventTO auditEventTO);

}
