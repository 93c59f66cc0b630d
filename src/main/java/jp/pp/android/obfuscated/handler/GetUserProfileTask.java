package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import jp.pp.android.obfuscated.profile.ProfileTree;
import jp.pp.android.obfuscated.settings.ProfileStore;

/** Request 25 (user profile): answers the profile tree under "user_profile_data". */
public class GetUserProfileTask extends RequestTask {

    public GetUserProfileTask(Context context, Message reply, Messenger replyMessenger) {
        super(context, null, reply, replyMessenger);
    }

    @Override
    int handle(Bundle replyData) {
        ProfileTree profile = ProfileStore.getProfile(context);
        if (profile == null || profile.getRoot() == null) {
            return RESULT_ERROR;
        }
        replyData.putSerializable("user_profile_data", profile.getRoot());
        return RESULT_OK;
    }
}
