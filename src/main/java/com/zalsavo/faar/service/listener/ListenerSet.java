package com.zalsavo.faar.service.listener;

public class ListenerSet<T> extends com.zalsavo.faar.service.util.ListenerSet<T> {
}
