package jp.pp.android.plugins.profile;

import android.content.Context;

import java.util.Set;

import jp.pp.android.obfuscated.contextengine.ContextTrigger;
import jp.pp.android.obfuscated.plugin.PluginBase;
import jp.pp.android.obfuscated.task.QualityConfigTask;
import jp.pp.android.push2.JobManager;
import jp.pp.android.tccm.logging.Log;

/**
 * The profile plugin: keeps the profile config files (qps rates, skd keyword db) in sync with the
 * config server; loaded by PluginRegistry by reflection.
 */
public class ProfilePlugin extends PluginBase {

    Context context;

    @Override
    public String getName() {
        return profileName;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void start2() {
        JobManager.getInstance(context).addJob(new QualityConfigTask(), 0L, 0L);
    }

    @Override
    public void stop() {
        JobManager.getInstance(context).removeJob(new QualityConfigTask().getName());
    }

    @Override
    public Set<ContextTrigger> getServices() {
        return null;
    }

    /** Called after new config files were unpacked into the plugin directory. */
    public void reloadConfig() {
        Log.d("ProfilePlugin: config reloaded from " + ProfilePaths.getPluginDir(context));
    }

    public String getQpsFileName() {
        return "cfg-qps-android-jp";
    }

    public String getSkdFileName() {
        return "cfg-skd-android-jp";
    }
}
