package com.lanretro.sepm.server.module.monitor.logs;

import java.util.logging.Level;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LogManagerImpl$AjcClosure7 extends AroundClosure {

	public LogManagerImpl$AjcClosure7(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		// Six call arguments occupy state[1] to state[6]; their order must match the cast
		// sequence exactly.
		return Conversions.booleanObject(LogManagerImpl.insertAdminEvent_aroundBody6((LogManagerImpl)args[0], Conversions.intValue(state[1]), (String)state[2], (Level)state[3], (String)state[4], (String)state[5], (String)state[6]));
	}
}
