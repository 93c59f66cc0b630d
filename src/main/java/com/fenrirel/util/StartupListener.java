package com.fenrirel.util;

/**
 * Told once a component has started.
 */
public interface StartupListener<T> {

	void startupComplete(T component);
}
