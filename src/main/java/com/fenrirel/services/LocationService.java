package com.fenrirel.services;

/**
 * The MySphere location service (location watching on and off).
 */
public interface LocationService {
}
