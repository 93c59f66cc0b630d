/*
 * Six distinct int codes named for tweeting and for Google, Twitter and Facebook login.
 */
package jp.syvomex.eq.util;

public class MyActivityCode {
	public static final int TWEET = 4001;
	public static final int GOOGLE_LOGIN = 4002;
	public static final int TWITTER_LOGIN = 4003;

	public static final int FACEBOOK_LOGIN_OLD = 32665;
	public static final int FACEBOOK_LOGIN = 64206;
	public static final int GOOGLE_LOGIN_ACT = 4004;
}
