/*
 * Records an audit row after each call to a method carrying the Auditable annotation, but only
 * while the configured enabled flag is true. The advice builds an AuditEventTO from the call time,
 * the method name or the REST marker, a comma-joined summary of the arguments, and the current
 * admin from AdminRightsContextHolder, then passes it to AuditDAO.
 */
package com.lanretro.sepm.server.module.common.audit;

import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Aspect
//Only component that Spring dependency-injection auto-register will pickup.
@Component
@Configurable(autowire= Autowire.BY_TYPE,dependencyCheck=true)
public class AuditAspect {
	
	private static final String MAP_REPLACEMENT_STRING = "Map";
	private static final String LIST_REPLACEMENT_STRING = "List";
	private static final String NULL_REPLACEMENT_STRING = "null";
	private static final String ARRAY_REPLACEMENT_STRING = "Array";
	private static final String SET_REPLACEMENT_STRING = "Set";
	private static Logger logger = LoggerFactory.getLogger(AuditAspect.class.getName());
	
	@Autowired
	private AuditDAO auditDAO;
	
	/**
	 * Read from the serverConfigProperties bean; when false, logAfter still writes its debug line
	 * but stores nothing.
	 */
	@Value("#{serverConfigProperties['scm.audit.log.enabled']}")
	private boolean enabled;
	
	/**
	 * As After advice this runs once the annotated method has finished, whether it returned or
	 * threw, so the timestamp marks completion rather than the start of the call.
	 */
	@After("@annotation(auditable)")
	public void logAfter(JoinPoint thisJoinPoint, Auditable auditable) throws Throwable {
		logger.debug("enter AuditAspect.logAfter()");
		if (enabled) {
			boolean injectedToRestApi = false;
			String remoteReqIp = null;
			AuditEventTO auditEventTO = new AuditEventTO();
			auditEventTO.setTimestamp(System.currentTimeMillis());
			// compareTo is zero only for the exact METHOD_REST_API text; the default empty
			// method() leaves the signature name in place.
			if(auditable.method().compareTo(Auditable.METHOD_REST_API)== 0){
				injectedToRestApi = true;
			}
			auditEventTO.setMethod((injectedToRestApi) ? Auditable.METHOD_REST_API : thisJoinPoint.getSignature().getName());
			logger.info("AuditAspect auditing method:"+auditEventTO.getMethod());
			Object[] joinPointArgs = thisJoinPoint.getArgs();
			StringBuffer sb = new StringBuffer();
			if (joinPointArgs != null) {
				// Report the arguments
				boolean firstArg = true;
				for (Object arg : joinPointArgs) {
					// The comma goes in only once something has been written, and the REST first
					// argument appends nothing, so no leading comma appears: args (5, null, a
					// List) give "5,null,List".
					if (sb.length() > 0) {
						sb.append(",");
					}
					if(injectedToRestApi && firstArg) {
						remoteReqIp = arg.toString();
						firstArg = false;
					}
					else if (arg == null) {
						sb.append(NULL_REPLACEMENT_STRING);
					} else if ((arg instanceof List<?>)) {
						sb.append(LIST_REPLACEMENT_STRING);
					} else if ((arg instanceof Map)) {
						sb.append(MAP_REPLACEMENT_STRING);
					} else if (arg.getClass().getName().indexOf("[") == 0){
						sb.append(ARRAY_REPLACEMENT_STRING);
					} else if ((arg instanceof Set<?>)) {
						sb.append(SET_REPLACEMENT_STRING);
					} else {
						sb.append(arg.toString());
					}
				}
			}
			auditEventTO.setArguments(sb.toString());
			AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
			if (admin != null) {
				auditEventTO.setAdminId(admin.getId());
				if (remoteReqIp != null) {
					auditEventTO.setIpAddress(remoteReqIp);
				} else {
					if (admin.getAdminState() != null) {
						auditEventTO.setIpAddress(admin.getAdminState().getLastLoginIP());
					}
				}
			} else {
				auditEventTO.setAdminId("");
				auditEventTO.setIpAddress("");
			}

			// Placeholders replace a still-null IP or admin id, as when an admin has neither a
			// REST IP argument nor an admin state.
			if (auditEventTO.getIpAddress() == null) {
				auditEventTO.setIpAddress("IP Address was null");
			}
			if (auditEventTO.getAdminId() == null) {
				auditEventTO.setAdminId("Admin ID was null");
			}

			auditDAO.insertAuditEvent(auditEventTO);
		}
	}

}
