package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.fix.FixRegistry;

import java.util.List;

/**
 * A party of the location cycle: asked whether a fix is wanted, told of each fix (or of a
 * skipped one), or handed the fixes themselves. Each party implements the calls it takes part in.
 */
public interface LocationFixListener {

    default boolean shouldRequestFix(FixRegistry registry, List<FixRecord> records) {
        return true;
    }

    default void onLocationFix(FixRegistry locationFix) {
    }

    default void onFixSkipped(FixRegistry locationFix) {
    }

    default void notifyFix(LocationUpdate update) {
    }

    default void start() {
    }

    default void stop() {
    }
}
