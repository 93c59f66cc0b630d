package com.zalsavo.faar.service.profile;

/**
 * The SDK's access to the context server.
 */
public interface NetworkService {
}
