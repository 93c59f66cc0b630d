package com.zalsavo.faar.service.place;

public interface PrivatePlaceListener extends PrivatePlaceChangeListener {
}
