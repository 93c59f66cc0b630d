package jp.pp.android.push;

import android.content.Context;

import jp.pp.android.obfuscated.database.RetryTask;
import jp.pp.android.obfuscated.settings.ProfileStore;

/** Checks whether the user profile exists yet. */
final class ContextCheckTask extends RetryTask<Boolean> {

    private final Context context;

    ContextCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean execute() {
        return ProfileStore.getProfile(context) != null;
    }

    Object getResult() {
        return runWithRetry();
    }
}
