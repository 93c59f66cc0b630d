/*
 * Contract each plugin meets: a delegate, plus enabled and active flags.
 */
package com.zalsavo.faar.plugin.api;

@Deprecated
public abstract interface Plugin
{
    public abstract Plugin getDelegate();

    public abstract boolean isEnabled();

    public abstract boolean isActive();
}
