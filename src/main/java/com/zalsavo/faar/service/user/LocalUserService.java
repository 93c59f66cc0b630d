/*
 * User service with no server side: time zone updates are ignored and deleteUser hands its
 * callback to rejectClientOnlyMode. The credentials argument is not stored.
 */
package com.zalsavo.faar.service.user;

import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.user.account.UserCache;
import com.zalsavo.faar.service.user.account.UserCredentials;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public final class LocalUserService extends UserBase {


	public LocalUserService(UserCache userStore, UserCredentials ids) {
		super(userStore);
	}

	@Override
	public final void updateTimeZone() {
		//nop
	}

	@Override
	public final void deleteUser(RestCallback<Void> callback) {
		TaggedLogger.rejectClientOnlyMode(callback);
	}

}//end of LocalUserService
