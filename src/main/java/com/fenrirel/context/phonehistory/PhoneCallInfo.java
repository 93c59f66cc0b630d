package com.fenrirel.context.phonehistory;

/**
 * A number the user called or was called by, and how often.
 */
public class PhoneCallInfo {

	private final String number;
	private final int interactions;

	public PhoneCallInfo(String number, int interactions) {
		this.number = number;
		this.interactions = interactions;
	}

	public String getNumber() {
		return number;
	}

	public int getInteractions() {
		return interactions;
	}
}
