package com.fenrirel.profileengine;

/**
 * A rule of the profile engine that matches the device's data.
 */
public abstract class Matcher {
}
