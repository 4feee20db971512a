package com.lanretro.sepm.server.module.oauthclient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OauthClientDetailManagerImpl$AjcClosure9
    extends AroundClosure
{

    public Object run(Object args[])
    {
        Object values[] = state;
        // This body takes two strings, from slots 1 and 2, so the join point sits one slot later,
        // in slot 3.
        return com.lanretro.sepm.server.module.oauthclient.OauthClientDetailManagerImpl.registerClient_aroundBody8((OauthClientDetailManagerImpl)args[0], (String)values[1], (String)values[2], (JoinPoint)values[3]);
    }

    public OauthClientDetailManagerImpl$AjcClosure9(Object args[])
    {
        super(args);
    }
}
