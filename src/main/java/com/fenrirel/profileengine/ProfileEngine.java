package com.fenrirel.profileengine;

/**
 * The engine that builds the device's profile from its rules.
 */
public abstract class ProfileEngine {
}
