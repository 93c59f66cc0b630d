package com.zalsavo.faar.service.location.sensors.impl;

public class TaggedLoggerFactory extends LoggerFactory {
}
