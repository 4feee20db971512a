/*
 * Caps how many calls to a method annotated with ServiceUsageLimit may be in progress at once,
 * using the counter that ServiceUsageContextHolder returns. The around advice raises the counter
 * for the method's long signature, rejects the call when the new count passes the annotation's
 * max, and always lowers the counter in finally, so rejected and failed calls give back their slot
 * too.
 */
package com.lanretro.sepm.webservice.common.security;

import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.security.ServiceUsageContextHolder;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;

/**
 * Set limitations for usages of services.
 */
@Aspect
@Configurable(autowire = Autowire.BY_TYPE, dependencyCheck = true)
public class ServiceUsageLimitAspect {
    private static Logger logger = LoggerFactory.getLogger(ServiceUsageLimitAspect.class.getName());

    @Autowired
    private ResourceBundleService rb;

    @Around("@annotation(serviceUsageLimit)")
    public Object limitServiceUsage(ProceedingJoinPoint pjp, ServiceUsageLimit serviceUsageLimit) throws Throwable {
        // The full signature string keys the counter, so overloaded methods are counted
        // separately.
        String serviceName = pjp.getSignature().toLongString();
        ServiceUsageContextHolder usageContext = ServiceUsageContextHolder.getInstance();

        try {
            int usage = usageContext.incrementAndGetMyUsageOfService(serviceName);
            // The count is compared after the increment: with max 2, a third overlapping call sees
            // 3 and fails with ServiceException, and the finally still undoes its increment.
            if (usage > serviceUsageLimit.max()) {
                logger.info("My usage of service {} exceeds the limitation: current usage = {}", serviceName, usage);
                throw new ServiceException(rb.getMessage("error.webservice.exceedUsageLimit"), 6);
            } else {
                logger.debug("My usage of service {} is {}", serviceName, usage);
                return pjp.proceed();
            }
        } finally {
            usageContext.decrementAndGetMyUsageOfService(serviceName);
        }
    }
}
