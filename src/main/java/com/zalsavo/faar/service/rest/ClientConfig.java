package com.zalsavo.faar.service.rest;

/**
 * The settings of the client's uploads; none are read yet.
 */
public class ClientConfig {
}
