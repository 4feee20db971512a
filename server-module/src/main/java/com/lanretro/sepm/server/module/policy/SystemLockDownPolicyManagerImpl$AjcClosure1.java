/*
 * Lets AspectJ around advice proceed into addFingerprintList_aroundBody0 and hands back that
 * method's result.
 */
package com.lanretro.sepm.server.module.policy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemLockDownPolicyManagerImpl$AjcClosure1
        extends AroundClosure
{
    public SystemLockDownPolicyManagerImpl$AjcClosure1(Object[] args)
    {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // The target instance comes from run's args[0], while the fingerprint list and join point
        // come from the captured state at slots 1 and 2.
        return SystemLockDownPolicyManagerImpl.addFingerprintList_aroundBody0((SystemLockDownPolicyManagerImpl)args[0], (FingerprintListTO)state[1], (JoinPoint)state[2]);
    }
}
