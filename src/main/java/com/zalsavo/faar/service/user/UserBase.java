/*
 * Shared base for user services: holds the user cache and two listener lists, exposes the cached
 * user and notifies deletion listeners. Subclasses call notifyUserDeleted after removing a user;
 * listeners run in registration order, and an exception from one is logged so the rest still run.
 * Change listeners are stored but not notified in this class.
 */
package com.zalsavo.faar.service.user;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.user.account.UserCache;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class UserBase implements UserService {

	/**
	 * Package-visible and not final, so subclasses in this package, such as TimeZoneUpdater, log
	 * through it.
	 */
	PrefixedLogger LOG;

	
	private final UserCache userSource;
	private final List<UserListener> userListeners;
	private final List<UserChangeListener> changeListeners;
	
	public UserBase(UserCache userSource) {
		LoggerFactory.getLogger(UserBase.class.getName());
		LOG = ErrorLoggerFactory.getLogger(UserBase.class.getName());
		this.userSource = userSource;
		this.userListeners = new ArrayList<UserListener>();
		this.changeListeners = new ArrayList<UserChangeListener>();
	}

	@Override
	public final void registerListener(UserListener userListener) {
		// Duplicates are not checked, so a listener registered twice is notified twice.
		userListeners.add(userListener);
		
	}

	@Override
	public final void registerChangeListener(UserChangeListener userChangeListener) {
		changeListeners.add(userChangeListener);
		
	}

	@Override
	public final User getUser() {
		return userSource.getUser();
	}

	protected final void notifyUserDeleted() {
		for(UserListener listener : userListeners) {
			try {listener.userDeleted();} 
			catch(Exception e) {LOG.logEvent("Listener failed", e);}
		}

	}



}
