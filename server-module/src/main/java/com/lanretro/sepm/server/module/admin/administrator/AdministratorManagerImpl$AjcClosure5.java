/*
 * Resumes an intercepted deleteAdministrator call from AspectJ around advice: run hands the target
 * from args[0] and six values from state slots 1 to 6 to deleteAdministrator_aroundBody4.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AdministratorManagerImpl$AjcClosure5 extends AroundClosure {
    public AdministratorManagerImpl$AjcClosure5(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] closureState = this.state;
        // Slots 3 and 5 are boxed, so Conversions.intValue unboxes them to the int parameters.
        AdministratorManagerImpl.deleteAdministrator_aroundBody4((AdministratorManagerImpl)args[0], (String)closureState[1], (String)closureState[2], Conversions.intValue(closureState[3]), (String)closureState[4], Conversions.intValue(closureState[5]), (String)closureState[6]);
        return null;
    }
}
