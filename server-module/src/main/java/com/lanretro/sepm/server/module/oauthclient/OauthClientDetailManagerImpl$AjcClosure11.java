package com.lanretro.sepm.server.module.oauthclient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OauthClientDetailManagerImpl$AjcClosure11
    extends AroundClosure
{

    public Object run(Object args[])
    {
        Object values[] = state;
        // The string comes from slot 1 of the stored state and the join point from slot 2.
        com.lanretro.sepm.server.module.oauthclient.OauthClientDetailManagerImpl.generateClientActivationCode_aroundBody10((OauthClientDetailManagerImpl)args[0], (String)values[1], (JoinPoint)values[2]);
        return null;
    }

    public OauthClientDetailManagerImpl$AjcClosure11(Object args[])
    {
        super(args);
    }
}
