package com.fenrirel.context.phonehistory;

/**
 * A number the user exchanged messages with, and how often.
 */
public class PhoneSMSInfo {

	private final String number;
	private final int interactions;

	public PhoneSMSInfo(String number, int interactions) {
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
