/*
 * An AroundClosure that runs LoginManagerImpl.resetPassword_aroundBody2 on the instance in
 * args[0], with strings from state slots 1 and 2 and the port unboxed from slot 3, then boxes the
 * boolean result.
 */
package com.lanretro.sepm.server.module.login;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LoginManagerImpl$AjcClosure3 extends AroundClosure {

    public LoginManagerImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return Conversions.booleanObject(LoginManagerImpl.resetPassword_aroundBody2((LoginManagerImpl) args[0], (String) state[1], (String) state[2], Conversions.intValue(state[3])));
    }
}
