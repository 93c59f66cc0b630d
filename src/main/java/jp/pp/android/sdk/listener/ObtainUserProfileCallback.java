package jp.pp.android.sdk.listener;

import jp.pp.android.sdk.entity.UserProfile;

public interface ObtainUserProfileCallback {
    void onObtainUserProfile(UserProfile profile, int result);
}
