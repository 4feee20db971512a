/*
 * Lets AspectJ around advice proceed into LogManagerImpl.insertPolicyEvent_aroundBody8, passing
 * the target from args[0] and the EventTO in state[1], and boxing the boolean result.
 */
package com.lanretro.sepm.server.module.monitor.logs;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LogManagerImpl$AjcClosure9 extends AroundClosure {

	public LogManagerImpl$AjcClosure9(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return Conversions.booleanObject(LogManagerImpl.insertPolicyEvent_aroundBody8((LogManagerImpl)args[0], (EventTO)state[1]));
	}
}
