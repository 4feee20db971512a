/*
 * An AroundClosure that runs LoginManagerImpl.confirmPasswordReset_aroundBody4 on the instance in
 * args[0] with the key string from state slot 1, and returns its boolean result boxed.
 */
package com.lanretro.sepm.server.module.login;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LoginManagerImpl$AjcClosure5 extends AroundClosure {

    public LoginManagerImpl$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return Conversions.booleanObject(LoginManagerImpl.confirmPasswordReset_aroundBody4((LoginManagerImpl) args[0], (String) state[1]));
    }
}
