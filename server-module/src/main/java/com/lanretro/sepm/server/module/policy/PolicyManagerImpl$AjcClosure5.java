package com.lanretro.sepm.server.module.policy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure that AspectJ around advice invokes to continue assigning a fingerprint list to a group,
 * returning the body's boolean result to the advice.
 */
public class PolicyManagerImpl$AjcClosure5 extends AroundClosure
{
  public PolicyManagerImpl$AjcClosure5(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    PolicyManagerImpl policyManager = (PolicyManagerImpl)args[0];
    String fingerprintID = (String)state[1];
    String groupID = (String)state[2];
    // The join point captured in state[3] is passed through to the body along with the two IDs.
    JoinPoint joinPoint = (JoinPoint)state[3];
    // run must return Object, so the primitive boolean result is boxed with
    // Conversions.booleanObject.
    return Conversions.booleanObject(PolicyManagerImpl.assignFingerPrintListToGroup_aroundBody4(policyManager, fingerprintID, groupID, joinPoint));
  }
}
