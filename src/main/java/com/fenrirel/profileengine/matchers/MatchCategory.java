package com.fenrirel.profileengine.matchers;

/**
 * The profile category a matcher assigns.
 */
public class MatchCategory {
}
