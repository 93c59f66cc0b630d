/*
 * Hands each fix to the parties added to it.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.LocationFix;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

public class SensorHub {

    private final List<FixListener> listeners = new CopyOnWriteArrayList<FixListener>();

    public SensorHub(TaskConfig config) {
    }

    public void addListener(FixListener listener) {
        listeners.add(listener);
    }

    public void notifyFix(LocationFix fix) {
        for (FixListener listener : listeners) {
            listener.notifyFix(fix);
        }
    }
}
