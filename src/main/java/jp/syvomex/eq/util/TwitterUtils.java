/*
 * Creates a Twitter4J client with consumer credentials from string resources and, when one is
 * saved, the user's access token. The token and its secret are stored, loaded and deleted through
 * MyPreferenceManager under two separate keys.
 */
package jp.syvomex.eq.util;

import android.content.Context;

import jp.syvomex.eq.R;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterUtils {
    private static final String TOKEN = "token";
    private static final String TOKEN_SECRET = "token_secret";

    private static MyPreferenceManager mPref = new MyPreferenceManager();


    public static Twitter getTwitterInstance(Context context) {

        String consumerKey = context.getString(R.string.tw_key);
        String consumerSecret = context.getString(R.string.tw_secret);

        //TwitterFactory getter
        AccessToken accessToken;
        TwitterFactory factory = new TwitterFactory();
        Twitter twitter = factory.getInstance();
        twitter.setOAuthConsumer(consumerKey, consumerSecret);

        // With no saved token, the client carries only consumer credentials.
        if ((accessToken = loadAccessToken(context)) != null) {
            twitter.setOAuthAccessToken(accessToken);
        }
        return twitter;
    }

    public static void storeAccessToken(Context context, AccessToken accessToken) {

        mPref.set(TOKEN, accessToken.getToken(), context, 5);
        mPref.set(TOKEN_SECRET, accessToken.getTokenSecret(), context, 5);
    }

    public static AccessToken loadAccessToken(Context context) {
        String token = (String) mPref.get(TOKEN, context, 5);
        String tokenSecret = (String) mPref.get(TOKEN_SECRET, context, 5);

        // Both parts are needed; if either is missing, null is returned and no token is rebuilt.
        if (token != null && tokenSecret != null) {

            return new AccessToken(token, tokenSecret);
        } else {
            return null;
        }
    }

    public static void deleteAccessToken(Context context) {
        mPref.delete(TOKEN, context);
        mPref.delete(TOKEN_SECRET, context);
    }

    public static void logout(Context context, Twitter twitter) {
        // Only the stored pair is cleared, so the next getTwitterInstance returns a client without
        // a user token.
        deleteAccessToken(context);
    }
}
