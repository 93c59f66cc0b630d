/*
 * A private place service that adds nothing to the base service and is built from the same store
 * and options.
 */
package com.zalsavo.faar.service.place;

import com.zalsavo.faar.service.ServiceOptions;

public final class LocalPrivatePlaceService extends BasePrivatePlaceService {

	public LocalPrivatePlaceService(final PrivatePlaceStore store, final ServiceOptions options) {
		super(store, options);
	}
}
