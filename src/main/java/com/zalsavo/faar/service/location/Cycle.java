package com.zalsavo.faar.service.location;

public interface Cycle {

    void delay(long millis);
}
