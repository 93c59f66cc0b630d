/*
 * Tracks which users want each plugin and enables or disables the plugin in PluginRegistry
 * accordingly. addUser requests enabling on each call with a plugin name, which the registry
 * ignores when the plugin is already enabled. removeUser disables the plugin once its last user
 * leaves and forgets its entry. All map access happens under one static lock.
 */
package jp.pp.android.obfuscated.plugin;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PluginUsageTracker {
    private static PluginUsageTracker instance;
    private final HashMap<String, Set<String>> usersByPlugin = new HashMap<String, Set<String>>();
    private static Object lock = new Object();

    public static PluginUsageTracker getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PluginUsageTracker();
            }
            return instance;
        }
    }

    public final void addUser(Context context, String pluginName, String userName) {
        if (pluginName == null) {
            return;
        }
        synchronized (lock) {
            Set<String> users = usersByPlugin.get(pluginName);
            if (users == null) {
                users = new HashSet<String>();
                usersByPlugin.put(pluginName, users);
            }
            // Enabling an enabled plugin does nothing, and a registry rebuilt after destroy starts
            // it again. This takes the registry lock inside this one.
            PluginRegistry.getRegistry(context).setPluginEnabled(pluginName, true);
            // Users are kept in a set, so adding the same user twice still needs only one removal.
            users.add(userName);

        }
    }

    public final void removeUser(Context context, String pluginName, String userName) {
        if (pluginName == null) {
            return;
        }
        synchronized (lock) {
            Set<String> users = usersByPlugin.get(pluginName);
            // Removing from a plugin with no recorded users does nothing, including no disable.
            if (users == null) {
                return;
            }
            users.remove(userName);

            if (users.isEmpty()) {
                PluginRegistry.getRegistry(context).setPluginEnabled(pluginName, false);
                // Dropping the empty set means the next addUser starts a fresh one.
                usersByPlugin.remove(pluginName);
            }
        }
    }
}
