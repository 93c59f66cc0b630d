package com.zalsavo.faar.service.location;

public interface FixListener {

    void notifyFix(LocationFix fix);

    default void start() {
    }

    default void stop() {
    }
}
