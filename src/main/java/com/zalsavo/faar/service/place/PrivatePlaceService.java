/*
 * Wraps the base private place service with a polygon check and monitor notifications. Create and
 * update send a failure to the callback, without calling the base class, when a polygon fence has
 * fewer than three points. Otherwise they call the base class and then dispatchEnter on the
 * monitor group. Delete calls the base class and then dispatchExit when the id is not null. When
 * the user is deleted, the inherited store is cleared.
 */
package com.zalsavo.faar.service.place;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceOptions;
import com.zalsavo.faar.service.user.UserListener;
import com.dorrizo.usercontext.place.monitor.group.MonitorGroup;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

public final class PrivatePlaceService extends BasePrivatePlaceService implements UserListener {

	private final MonitorGroup monitorGroup;

	public PrivatePlaceService(final PrivatePlaceStore store, final MonitorGroup monitorGroup, final ServiceOptions options) {
		super(store, options);
		this.monitorGroup = monitorGroup;
	}

	// A polygon fence needs at least three points; places without a polygon pass
	private static boolean isValidPolygon(final PrivatePlace p) {
		// A polygon with 2 locations fails and one with 3 passes. A missing polygon, or a polygon
		// with a null location list, passes.
		return p.getGeoFencePolygon() == null || p.getGeoFencePolygon().getLocations() == null || p.getGeoFencePolygon().getLocations().size() >= 3;
	}

	@Override
	public final void createPlace(final PrivatePlace privatePlace, final RestCallback<PrivatePlace> callback) {
		if (isValidPolygon(privatePlace)) {
			super.createPlace(privatePlace, callback);
			// The monitor dispatch runs on the same thread after the base call returns.
			monitorGroup.dispatchEnter();
		} else {
			// A rejected place never reaches the base service and triggers no monitor dispatch.
			callback.failure(ContextConnectorError.TOO_FEW_POLYGON_POINTS.getErrorCode(), ContextConnectorError.TOO_FEW_POLYGON_POINTS.getErrorMessage());
		}
	}

	@Override
	public final void deletePlace(final Long id, final RestCallback<Long> callback) {
		super.deletePlace(id, callback);
		// A null id is still passed to the base class; only the exit dispatch is skipped.
		if (id != null) {
			monitorGroup.dispatchExit();
		}
	}

	@Override
	public final void updatePlace(final PrivatePlace privatePlace, final RestCallback<PrivatePlace> callback) {
		if (isValidPolygon(privatePlace)) {
			super.updatePlace(privatePlace, callback);
			monitorGroup.dispatchEnter();
		} else {
			callback.failure(ContextConnectorError.TOO_FEW_POLYGON_POINTS.getErrorCode(), ContextConnectorError.TOO_FEW_POLYGON_POINTS.getErrorMessage());
		}
	}

	@Override
	public final void userDeleted() {
		// store is the field inherited from the base class.
		store.clear();
	}

}
