/*
 * Closure that AspectJ around advice invokes to continue a policy assignment, handing the captured
 * arguments to the assignment body.
 */
package com.lanretro.sepm.server.module.policy;

import org.aspectj.runtime.internal.AroundClosure;

public class PolicyManagerImpl$AjcClosure3 extends AroundClosure
{
  public PolicyManagerImpl$AjcClosure3(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    // The manager is read from args[0], not state; state slots 1 to 3 hold the policy, admin ID
    // and domain ID.
    PolicyManagerImpl policyManager = (PolicyManagerImpl)args[0];
    PolicyTO policy = (PolicyTO)state[1];
    String adminID = (String)state[2];
    String domainID = (String)state[3];
    PolicyManagerImpl.assignPolicy_aroundBody2(policyManager, policy, adminID, domainID);
    return null;
  }
}
