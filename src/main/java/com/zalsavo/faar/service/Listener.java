package com.zalsavo.faar.service;

public interface Listener<T> {

    void notify(T event);
}
