package com.zalsavo.faar.service.listener;

/**
 * Listeners asked in the order they were added.
 */
public class ListenerChain<T> extends com.zalsavo.faar.service.util.ListenerSet<T> {
}
