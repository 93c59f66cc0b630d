package com.dorrizo.usercontext.api;

/**
 * The user side of the context SDK.
 */
public interface UserContextAgent {
}
