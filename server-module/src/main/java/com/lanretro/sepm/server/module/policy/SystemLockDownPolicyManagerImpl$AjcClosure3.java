/*
 * Lets AspectJ around advice proceed into updateFingerprintList_aroundBody2, which passes back no
 * value.
 */
package com.lanretro.sepm.server.module.policy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemLockDownPolicyManagerImpl$AjcClosure3
        extends AroundClosure
{
    public SystemLockDownPolicyManagerImpl$AjcClosure3(Object[] args)
    {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // The target comes from args[0], and the fingerprint list and join point come from state
        // slots 1 and 2.
        SystemLockDownPolicyManagerImpl.updateFingerprintList_aroundBody2((SystemLockDownPolicyManagerImpl)args[0], (FingerprintListTO)state[1], (JoinPoint)state[2]);
        // Returns null because the wrapped body produces no result.
        return null;
    }
}
