package com.lanretro.sepm.server.module.monitor.notification;

import org.aspectj.runtime.internal.AroundClosure;

public class NotificationManagerImpl$AjcClosure7
    extends AroundClosure
{

    /**
     * run declares no Throwable because the deletion body throws no checked exception.
     */
    public Object run(Object args[])
    {
        Object values[] = state;
        com.lanretro.sepm.server.module.monitor.notification.NotificationManagerImpl.deleteFilter_aroundBody6((NotificationManagerImpl)args[0], (String[])values[1]);
        return null;
    }

    public NotificationManagerImpl$AjcClosure7(Object args[])
    {
        super(args);
    }
}
