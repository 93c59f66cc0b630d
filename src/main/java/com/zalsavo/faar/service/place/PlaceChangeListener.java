package com.zalsavo.faar.service.place;

public interface PlaceChangeListener extends PrivatePlaceChangeListener {
}
