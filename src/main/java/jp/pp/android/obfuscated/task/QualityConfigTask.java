package jp.pp.android.obfuscated.task;

import android.content.Context;

import jp.pp.android.obfuscated.plugin.PluginBase;
import jp.pp.android.obfuscated.plugin.PluginRegistry;
import jp.pp.android.plugins.profile.ConfigSyncer;
import jp.pp.android.plugins.profile.ProfilePlugin;

/** Syncs the profile plugin's configuration files from the config server. */
public class QualityConfigTask extends Task {

    private static final long serialVersionUID = 1L;

    @Override
    public int execute(Context context) {
        if (!PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.profileName)) {
            return RESULT_OK;
        }
        ProfilePlugin plugin = new ProfilePlugin();
        plugin.init(context);
        new ConfigSyncer(plugin).startSync();
        return RESULT_OK;
    }

    @Override
    public String getName() {
        return "quality.config";
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
