package com.zalsavo.faar.service.location.fix;

/**
 * The fixes at which place states were evaluated.
 */
public class PlaceRegistry extends FixRegistry {

    public PlaceRegistry() {
    }
}
