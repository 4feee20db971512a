package com.lanretro.sepm.core.common;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * A common system architecture class that will enable the ability to reference custom pointcuts on all the classes across the
 * system.
 */
@Aspect
public class SystemArchitecture {

    /**
     * A join point is in the web layer if the method is defined in a class in the Controller package or any sub package under that.
     */
    @Pointcut("execution(public String com.lanretro.sepm..*.*Controller.*(..))")
    public void allControllerMethodCalls() { // NOPMD
        // pointcut body, should be empty
    } // NOPMD

    /**
     * A join point is in the AJAX interceptor layer if the method is defined in a class in the control's package or any sub package
     * under that.
     */
    @Pointcut("execution(public org.springframework.ui.ModelMap com.lanretro.sepm..*.*Controller.*(..))")
    public void allControllerAjaxMethodCalls() { // NOPMD
        // pointcut body, should be empty
    } // NOPMD

    /**
     * A join point is in the Manager layer if the method is defined in a class in the Manager package or any sub package under that.
     */
    @Pointcut("execution(public * com.lanretro.sepm..*.*Manager.*(..))")
    public void allManagerMethodCalls() { // NOPMD
        // pointcut body, should be empty
    } // NOPMD

    /**
     * A join point is in the DAO layer if the method is defined in a class in the DAO package or any sub package under that.
     */
    @Pointcut("execution(public * com.lanretro.sepm..*.*DAO.*(..))")
    public void allDAOMethodCalls() { // NOPMD
        // pointcut body, should be empty
    } // NOPMD

    /**
     * A join point is in the Web services layer if the method is defined in any class ending with "Service" in any package or sub
     * package under that of package com.lanretro.sepm..
     */
    @Pointcut("execution(* com.lanretro.sepm..*Service.*(..))")
    public void allWebServiceMethodCalls() { // NOPMD
        // pointcut body, should be empty
    } // NOPMD

    /**
     * Combines the pointcuts of the following layers: 1. Controller 2. Manager 3. DAO 4. Web services
     */
    @Pointcut("allControllerMethodCalls() || allManagerMethodCalls() || allDAOMethodCalls() || allWebServiceMethodCalls()")
    public void allMethodCalls() { // NOPMD
        // pointcut body, should be empty
    } // NOPMD
}
