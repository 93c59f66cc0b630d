package com.zalsavo.faar.service.state;

public interface Refresher {

    void refresh();
}
