package com.dorrizo.usercontext.protocol;

public enum PlaceType {
    PRIVATE_PLACE, ORGANIZATION_PLACE
}
