package com.zalsavo.faar.service.location;

public interface LocationCallback {

    void setIntervalScale(double scale);

    void requestRefresh();
}
