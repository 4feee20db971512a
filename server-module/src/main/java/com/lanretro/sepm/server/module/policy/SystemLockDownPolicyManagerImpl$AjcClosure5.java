/*
 * Lets AspectJ around advice proceed into deleteFingerprintList_aroundBody4, which passes back no
 * value.
 */
package com.lanretro.sepm.server.module.policy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemLockDownPolicyManagerImpl$AjcClosure5
        extends AroundClosure
{
    public SystemLockDownPolicyManagerImpl$AjcClosure5(Object[] args)
    {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // The target comes from args[0], and the String argument and join point come from state
        // slots 1 and 2.
        SystemLockDownPolicyManagerImpl.deleteFingerprintList_aroundBody4((SystemLockDownPolicyManagerImpl)args[0], (String)state[1], (JoinPoint)state[2]);
        // Returns null because the wrapped body produces no result.
        return null;
    }
}
