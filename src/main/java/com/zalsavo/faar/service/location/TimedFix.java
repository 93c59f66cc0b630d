package com.zalsavo.faar.service.location;

public interface TimedFix extends LocationReading {
}
