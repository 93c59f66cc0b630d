package com.zalsavo.faar.service.location.sensors.impl;

public class PrivateLoggerFactory extends LoggerFactory {
}
