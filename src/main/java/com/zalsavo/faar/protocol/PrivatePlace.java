package com.zalsavo.faar.protocol;

/**
 * A place the user defined.
 */
public class PrivatePlace extends Place {
}
