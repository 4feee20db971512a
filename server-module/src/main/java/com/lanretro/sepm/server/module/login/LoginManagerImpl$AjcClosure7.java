/*
 * An AroundClosure that runs LoginManagerImpl.updatePassword_aroundBody6 on the instance in
 * args[0] with the AdministratorTO and password from state slots 1 and 2, returning null because
 * the body is void.
 */
package com.lanretro.sepm.server.module.login;

import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

import org.aspectj.runtime.internal.AroundClosure;

public class LoginManagerImpl$AjcClosure7 extends AroundClosure {

    public LoginManagerImpl$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        LoginManagerImpl.updatePassword_aroundBody6((LoginManagerImpl) args[0], (AdministratorTO) state[1], (String) state[2]);
        return null;
    }
}
