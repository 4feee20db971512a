/*
 * Boxes the int result of the enableClients body into an Integer, so the around advice gets an
 * object back from this closure.
 */
package com.lanretro.sepm.server.module.oauthclient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OauthClientDetailManagerImpl$AjcClosure1
    extends AroundClosure
{

    public Object run(Object args[])
    {
        Object values[] = state;
        // The stored state holds the string array in slot 1 and the join point in slot 2.
        return Conversions.intObject(com.lanretro.sepm.server.module.oauthclient.OauthClientDetailManagerImpl.enableClients_aroundBody0((OauthClientDetailManagerImpl)args[0], (String[])values[1], (JoinPoint)values[2]));
    }

    public OauthClientDetailManagerImpl$AjcClosure1(Object args[])
    {
        super(args);
    }
}
