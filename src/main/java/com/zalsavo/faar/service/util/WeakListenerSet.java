package com.zalsavo.faar.service.util;

public abstract class WeakListenerSet<T> extends ListenerSet<T> {
}
