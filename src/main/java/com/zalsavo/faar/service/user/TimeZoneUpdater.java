/*
 * Server-backed user service that reports device time zone changes and deletes the user.
 * updateTimeZone skips the update when the default zone equals the last stored one, asks the
 * change limiter for permission, then sends a PUT to the timezone URL and marks the store updated
 * on success. deleteUser fails at once with a not-registered error when no user is cached.
 * Otherwise it sends a DELETE; on success or on code 400, 401 or 404 it clears the cache, notifies
 * listeners and reports success.
 */
package com.zalsavo.faar.service.user;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.http.VoidBodyRequestClient;
import com.zalsavo.faar.service.http.VoidRequestClient;
import com.zalsavo.faar.service.user.account.UserCache;
import com.zalsavo.faar.service.user.account.UserCredentials;
import com.dorrizo.usercontext.prefs.TimeZoneStore;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneUpdater extends UserBase {
	
	private static final TaggedLogger LOG2 = LoggerFactory.getLogger(TimeZoneUpdater.class.getName());

	/**
	 * Each zone ID a request is sent for is appended here; nothing in this class removes entries.
	 */
	private List<String> requestedZones = new ArrayList<String>();
	
	private final RestApi apiClient;
	private final UserCache userStore;
	private final ServiceUrls idProvider;
	private TimeZoneStore contextSource;
	private TaskConfig settings;
	
	private TimeZoneChangeLimiter policy;

	public TimeZoneUpdater(
			RestApi apiClient,
			UserCache userStore,
			ServiceUrls idProvider,
			UserCredentials ids,
			TimeZoneStore contextSource,
			TaskConfig settings,
			TimeZoneChangeLimiter policy
			) {
		super(userStore);
		
		this.apiClient = apiClient;
		this.userStore = userStore;
		this.idProvider = idProvider;
		this.contextSource = contextSource;
		this.settings = settings;
		
		this.policy = policy;
	}
	
	
	
	
	
	
	
	@Override
	public final void updateTimeZone() {
		// Disallow updates with the same TimeZone

		final String lastZone = contextSource.getLastTimeZone();
		final String newZone = TimeZone.getDefault().getID();
		// A null last zone means none is recorded, so the call goes on to the limiter.
		if(lastZone != null && lastZone.equals(newZone)){
			LOG2.logError("Same timezone no update sent to server.");
			return;
		}
		
		// The limiter records this attempt even when it refuses, so rapid repeated calls keep
		// counting toward its limit.
		if(policy.tryRecordChange()){
			LOG2.logError("Requesting for updating client time zone");
			requestedZones.add(newZone);
			String url = idProvider.getId("timezone");
			// Failures are only logged; only success calls markTimeZoneUpdated. LOG here is the
			// inherited UserBase logger, not LOG2.
			new VoidBodyRequestClient(apiClient).put(url, null, new RestCallback<Void>() {
				public final void failure(int errorCode, String errorMessage) {LOG.logEvent("Failed to update time zone: " + errorMessage);}
				public final void success(Void response) {LOG.logInfo("Updated client time zone successfully"); contextSource.markTimeZoneUpdated();}
			});
		} else{
			LOG2.logError("Ignoring time zone update request");
		}
	}
	




	@Override
	public final void deleteUser(final RestCallback<Void> callback) {
		// delete from server and locally
		final UserBase updater = this;
		final User user = updater.getUser();

		// With no cached user nothing is sent and the callback receives NOT_REGISTERED_ERROR's
		// code and message.
		if(user == null) {callback.failure(ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(), ContextConnectorError.NOT_REGISTERED_ERROR.getErrorMessage()); return;}

		new VoidRequestClient(apiClient).delete(idProvider.getId(), new RestCallback<Void>() {
			@Override
			public final void success(Void response) {
				// The cache is cleared before listeners run, so a listener calling getUser reads
				// the cache after clear.
				userStore.clear(); updater.notifyUserDeleted(); callback.success(null);
			}
			@Override
			public final void failure(int errorCode, String msg) {
				// These three codes take the same path as success: the cache is cleared and
				// listeners are notified. Any other code leaves the cache as is and is passed to
				// the caller.
				if (errorCode == 401 || errorCode == 404 || errorCode == 400) {
					userStore.clear(); updater.notifyUserDeleted(); callback.success(null);
				} else {callback.failure(errorCode, msg);}
			}
		});

	}








}//end of TimeZoneUpdater
