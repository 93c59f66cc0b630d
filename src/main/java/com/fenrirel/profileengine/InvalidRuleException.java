package com.fenrirel.profileengine;

/**
 * Rules that the profile engine cannot read.
 */
public class InvalidRuleException extends Exception {

	public InvalidRuleException(String message, Throwable cause) {
		super(message, cause);
	}
}
