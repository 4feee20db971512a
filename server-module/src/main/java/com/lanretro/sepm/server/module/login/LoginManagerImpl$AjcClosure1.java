/*
 * An AroundClosure that, when run, calls LoginManagerImpl.authenticateAdmin_aroundBody0. It takes
 * the target instance from args[0] and the three strings from captured state slots 1 to 3.
 */
package com.lanretro.sepm.server.module.login;

import org.aspectj.runtime.internal.AroundClosure;

public class LoginManagerImpl$AjcClosure1 extends AroundClosure {

    public LoginManagerImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return LoginManagerImpl.authenticateAdmin_aroundBody0((LoginManagerImpl) args[0], (String) state[1], (String) state[2], (String) state[3]);
    }
}
