/*
 * Lets AspectJ around advice proceed into LogManagerImpl.insertEnforcerEvent_aroundBody18: run
 * takes the target from args[0], unboxes state[1] to state[4] as int, String, Level and String,
 * and boxes the boolean result.
 */
package com.lanretro.sepm.server.module.monitor.logs;

import java.util.logging.Level;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LogManagerImpl$AjcClosure19 extends AroundClosure {

	public LogManagerImpl$AjcClosure19(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return Conversions.booleanObject(LogManagerImpl.insertEnforcerEvent_aroundBody18((LogManagerImpl)args[0], Conversions.intValue(state[1]), (String)state[2], (Level)state[3], (String)state[4]));
	}
}
