/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorrizo.usercontext.markers;

public final class SessionMarker {}
