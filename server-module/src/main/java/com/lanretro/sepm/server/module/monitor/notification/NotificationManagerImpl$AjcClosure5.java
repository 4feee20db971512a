package com.lanretro.sepm.server.module.monitor.notification;

import org.aspectj.runtime.internal.AroundClosure;

public class NotificationManagerImpl$AjcClosure5
    extends AroundClosure
{

    public Object run(Object args[]) throws Throwable
    {
        Object values[] = state;
        // An InvalidStateException from the body, such as a duplicate name or a renamed Default
        // filter, passes out of run as a Throwable.
        com.lanretro.sepm.server.module.monitor.notification.NotificationManagerImpl.updateFilter_aroundBody4((NotificationManagerImpl)args[0], (NotificationFilterTO)values[1]);
        return null;
    }

    public NotificationManagerImpl$AjcClosure5(Object args[])
    {
        super(args);
    }
}
