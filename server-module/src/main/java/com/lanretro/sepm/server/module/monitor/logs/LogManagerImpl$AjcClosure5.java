/*
 * Lets AspectJ around advice proceed into LogManagerImpl.insertAdminEvent_aroundBody4, passing the
 * target from args[0] and the ServerAdminEventTO held in state[1], and boxing the boolean result.
 */
package com.lanretro.sepm.server.module.monitor.logs;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LogManagerImpl$AjcClosure5 extends AroundClosure {

	public LogManagerImpl$AjcClosure5(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return Conversions.booleanObject(LogManagerImpl.insertAdminEvent_aroundBody4((LogManagerImpl)args[0], (ServerAdminEventTO)state[1]));
	}
}
