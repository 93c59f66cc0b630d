package com.fenrirel.services;

/**
 * The MySphere profile service (profile generation on and off).
 */
public interface ProfileService {
}
