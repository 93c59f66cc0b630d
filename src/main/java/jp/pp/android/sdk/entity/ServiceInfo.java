package jp.pp.android.sdk.entity;

import android.content.Context;

import jp.pp.android.obfuscated.profile.ProfileTree;
import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.settings.ProfileStore;

/**
 * A class that manages the information.
 */
public class ServiceInfo {

    /**
     * Get User ID.
     *
     * @param context
     * @return User ID
     */
    public static String getUUID(Context context) {
        return DeviceIdentity.getInstance(context).getUuid();
    }

    public static UserProfile getUserProfile(Context context) {
        // Returns null when no profile is stored. Otherwise each call wraps the profile root in a
        // new UserProfile.
        ProfileTree profile = ProfileStore.getProfile(context);
        if (profile == null) {
            return null;
        }
        return new UserProfile(profile.getRoot());
    }

}
