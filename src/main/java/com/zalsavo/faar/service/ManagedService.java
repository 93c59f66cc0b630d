package com.zalsavo.faar.service;

public interface ManagedService {

    void start();

    void stop();
}
