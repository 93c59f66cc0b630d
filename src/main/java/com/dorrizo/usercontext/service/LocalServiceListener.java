/*
 * Declares the callback that receives the connected ContextBinder once binding completes.
 */
package com.dorrizo.usercontext.service;

import com.dorrizo.usercontext.api.ContextBinder;

public interface LocalServiceListener {
    void onServiceConnected(ContextBinder binder);
}
