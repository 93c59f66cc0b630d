package com.zalsavo.faar.service;

public interface Listenable<T> {

    void registerListener(Listener<T> listener);

    void unregisterListener(Listener<T> listener);
}
