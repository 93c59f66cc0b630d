/*
 * The location engine's motion (activity recognition) source; the engine here does not use motion.
 */
package com.zalsavo.faar.service.provider.motion.api;

public class MotionApi {
}
