/*
 * The location engine's clock (wall-clock time).
 */
package com.zalsavo.faar.service.time;

public class TimeSource {

    public long now() {
        return System.currentTimeMillis();
    }
}
