package com.zalsavo.faar.service.location.power;

import com.zalsavo.faar.service.location.policy.LocationPolicy;

public interface LocationPowerControl extends LocationPolicy {
}
