package com.zalsavo.faar.service;

public interface EventSource<T> {

    void addListener(Notifiable<T> listener);

    void removeListener(Notifiable<T> listener);
}
