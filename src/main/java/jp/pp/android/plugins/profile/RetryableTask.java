package jp.pp.android.plugins.profile;

import jp.pp.android.obfuscated.database.RetryTask;

/** A RetryTask on one named file of the plugin. */
abstract class RetryableTask extends RetryTask<Object> {

    final String name;

    RetryableTask(String name) {
        this.name = name;
    }
}
