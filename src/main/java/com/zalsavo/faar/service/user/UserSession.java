/*
 * The user session of the location engine: the parties told when the user signs out (none do here).
 */
package com.zalsavo.faar.service.user;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserSession {

    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    public void addListener(Object listener) {
        listeners.add(listener);
    }
}
