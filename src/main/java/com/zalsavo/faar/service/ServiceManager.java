package com.zalsavo.faar.service;

/**
 * The SDK's composition of services.
 */
public interface ServiceManager {
}
