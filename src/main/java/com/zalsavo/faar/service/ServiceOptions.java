package com.zalsavo.faar.service;

/**
 * Options of the place services; the services take no option yet.
 */
public class ServiceOptions {
}
