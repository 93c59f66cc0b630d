package com.zalsavo.faar.service.organization;

import com.zalsavo.faar.protocol.OrganizationPlace;

import java.util.List;

public interface PlaceListener {

    void onPlacesFetched(List<OrganizationPlace> places);
}
