package com.zalsavo.faar.service.tracking.persistence.storage;

/**
 * The SDK's own stored settings.
 */
public interface StorageService {
}
