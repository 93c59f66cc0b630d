package com.zalsavo.faar.plugin.api;

/**
 * Contract for plugins built by PluginManager. A non-null delegate is what PluginManager counts as
 * an active plugin.
 */
@Deprecated
public abstract interface Plugin
{
    public abstract Plugin getDelegate();

    public abstract boolean isEnabled();

    public abstract boolean isActive();

    /** A private place was created or updated (MonitorGroup). */
    public default void onEnter() {}

    /** A private place was deleted (MonitorGroup). */
    public default void onExit() {}

    /** A private place event arrived while location is permitted (LocationMonitorGroup). */
    public default void onLocation() {}

    public default void onContentClick() {}

    public default void onContentDisplay() {}

    public default void onContentNotify() {}
}
