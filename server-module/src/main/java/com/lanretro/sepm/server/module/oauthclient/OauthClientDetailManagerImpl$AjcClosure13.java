package com.lanretro.sepm.server.module.oauthclient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OauthClientDetailManagerImpl$AjcClosure13
    extends AroundClosure
{

    public Object run(Object args[])
    {
        Object values[] = state;
        // The string comes from slot 1 of the stored state and the join point from slot 2.
        return com.lanretro.sepm.server.module.oauthclient.OauthClientDetailManagerImpl.registerClientForUser_aroundBody12((OauthClientDetailManagerImpl)args[0], (String)values[1], (JoinPoint)values[2]);
    }

    public OauthClientDetailManagerImpl$AjcClosure13(Object args[])
    {
        super(args);
    }
}
