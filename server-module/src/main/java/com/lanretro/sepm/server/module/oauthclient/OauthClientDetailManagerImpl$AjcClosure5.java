package com.lanretro.sepm.server.module.oauthclient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OauthClientDetailManagerImpl$AjcClosure5
    extends AroundClosure
{

    public Object run(Object args[])
    {
        Object values[] = state;
        // The stored state holds the string array in slot 1 and the join point in slot 2.
        return Conversions.intObject(com.lanretro.sepm.server.module.oauthclient.OauthClientDetailManagerImpl.deleteClients_aroundBody4((OauthClientDetailManagerImpl)args[0], (String[])values[1], (JoinPoint)values[2]));
    }

    public OauthClientDetailManagerImpl$AjcClosure5(Object args[])
    {
        super(args);
    }
}
