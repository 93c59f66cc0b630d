package com.dorrizo.usercontext.core.agent;

/**
 * The SDK's background work (its jobs).
 */
public interface ContextAgent {
}
