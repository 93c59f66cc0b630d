package com.dorrizo.usercontext.core.permission;

/**
 * Whether the app may use the location.
 */
public interface CorePermissionProcessor {
}
