/*
 * Resumes an intercepted updateAdministrator call from AspectJ around advice: run hands the target
 * from args[0] and the values held in state slots 1 to 3 to updateAdministrator_aroundBody2.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AdministratorManagerImpl$AjcClosure3 extends AroundClosure {
    public AdministratorManagerImpl$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] closureState = this.state;
        AdministratorManagerImpl.updateAdministrator_aroundBody2((AdministratorManagerImpl)args[0], (AdministratorTO)closureState[1], Conversions.intValue(closureState[2]), (String)closureState[3]);
        // The body's result is dropped, so run always yields null.
        return null;
    }
}
