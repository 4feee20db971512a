/*
 * Lets the transaction advice run the retrieveFilters body and hand back its list unchanged.
 */
package com.lanretro.sepm.server.module.monitor.notification;

import org.aspectj.runtime.internal.AroundClosure;

public class NotificationManagerImpl$AjcClosure1
    extends AroundClosure
{

    public Object run(Object args[]) throws Throwable
    {
        Object values[] = state;
        // The target comes from the proceed arguments, while the user id is read from slot 1 of
        // the stored state.
        return com.lanretro.sepm.server.module.monitor.notification.NotificationManagerImpl.retrieveFilters_aroundBody0((NotificationManagerImpl)args[0], (String)values[1]);
    }

    public NotificationManagerImpl$AjcClosure1(Object args[])
    {
        super(args);
    }
}
