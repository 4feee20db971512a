package com.lanretro.sepm.server.module.monitor.notification;

import org.aspectj.runtime.internal.AroundClosure;

public class NotificationManagerImpl$AjcClosure3
    extends AroundClosure
{

    public Object run(Object args[]) throws Throwable
    {
        Object values[] = state;
        // Slot 1 of the stored state must hold the filter, matching the array that addFilter
        // builds.
        com.lanretro.sepm.server.module.monitor.notification.NotificationManagerImpl.addFilter_aroundBody2((NotificationManagerImpl)args[0], (NotificationFilterTO)values[1]);
        return null;
    }

    public NotificationManagerImpl$AjcClosure3(Object args[])
    {
        super(args);
    }
}
