/*
 * Holds the settings of one regular-expression matcher: the category, the pattern and its case
 * flag, the name of the value to read and a threshold for it. The string constants give the value
 * names for applications and for URLs, and the value count serves both.
 */
package com.fenrirel.profileengine.matchers;

import com.fenrirel.profileengine.Matcher;

public class RegExValueThresholdMatcher extends Matcher {
	public static final String APP_VALUE_NAME_COUNT = "count";
	public static final String APP_VALUE_NAME_STARTS = "starts";
	public static final String APP_VALUE_NAME_TIME = "time";
	public static final String APP_VALUE_NAME_INSTALLS = "installs";
	public static final String URL_VALUE_NAME_COUNT = "count";
	public static final String URL_VALUE_NAME_TIMESVISIT = "timesVisited";

	private MatchCategory category;
	private String regEx;
	private Boolean caseInsensitive;
	private String valueName;
	/**
	 * Boxed, so null means no threshold has been set.
	 */
	private Double threshold;

	public boolean caseInsensitive() {
		// defaults to false when not set
		if (caseInsensitive == null)
			return false;
		return caseInsensitive;
	}
	
	/**
	 * Returns the raw flag, which may be null; caseInsensitive() turns null into false.
	 */
	public Boolean getCaseInsensitive() {
		return caseInsensitive;
	}

	public MatchCategory getCategory() {
		return category;
	}

	public String getRegEx() {
		return regEx;
	}

	public Double getThreshold() {
		return threshold;
	}

	public String getValueName() {
		return valueName;
	}

	public void setCaseInsensitive(Boolean caseInsensitiveValue) {
		caseInsensitive = caseInsensitiveValue;
	}

	public void setCategory(MatchCategory category) {
		this.category = category;
	}

	public void setRegEx(String regEx) {
		this.regEx = regEx;
	}

	public void setThreshold(Double threshold) {
		this.threshold = threshold;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

}
