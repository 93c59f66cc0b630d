package com.zalsavo.faar.service;

public interface Notifiable<T> {

    void notify(T event);

    void start();

    void stop();
}
