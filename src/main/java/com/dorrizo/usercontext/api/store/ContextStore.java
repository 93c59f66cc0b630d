package com.dorrizo.usercontext.api.store;

/**
 * The stored private places.
 */
public interface ContextStore {
}
