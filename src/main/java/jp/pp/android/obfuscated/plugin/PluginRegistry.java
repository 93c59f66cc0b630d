/*
 * Builds and holds, as a lazily created singleton, one instance of each plugin class listed in
 * PluginClassList, keyed by plugin name. Construction loads each class by name, instantiates it,
 * calls init, and registers every trigger it returns with ContextEngineManager under the trigger's
 * type. Plugins begin disabled, and setPluginEnabled calls start2 or stop only when the stored
 * state flips. destroy stops the plugins and drops the singleton, so the next getRegistry builds
 * and initializes a fresh set under the same static lock.
 */
package jp.pp.android.obfuscated.plugin;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.contextengine.ContextTrigger;
import jp.pp.android.tccm.logging.Log;

public final class PluginRegistry {

    private static PluginRegistry instance;
    private static Object lock = new Object();
    /**
     * Filled only in the constructor; a later plugin with a duplicate name replaces the earlier
     * one.
     */
    private final HashMap<String, PluginBase> plugins = new HashMap<String, PluginBase>();
    /**
     * Holds only names that have been toggled; a missing entry means disabled.
     */
    private final HashMap<String, Boolean> pluginEnabled = new HashMap<String, Boolean>();

    private PluginRegistry(Context context) {
        // 初期化
        Class<?>[] list = loadPluginClasses(context).toArray(new Class<?>[0]);
        for (Class<?> plugin : list) {
            PluginBase ins = null;
            try {
                // Each class needs a no-argument constructor. One that cannot be created is
                // skipped without logging, while other exceptions, including any from init,
                // propagate out of the constructor.
                if ((ins = (PluginBase) plugin.newInstance()) != null) {
                    ins.init(context);
                    plugins.put(ins.getName(), ins);
                    Set<ContextTrigger> triggers = ins.getServices();
                    if (triggers != null && triggers.size() > 0) {
                        for (ContextTrigger trigger : triggers) {
                            int type = trigger.getType();
                            ContextEngineManager.getInstance(context).registerTrigger(type, trigger);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
        }
    }

    public static PluginRegistry getRegistry(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new PluginRegistry(context);
            }
            return instance;
        }
    }

    /**
     * 全プラグインを停止し、インスタンスを破棄する
     */
    public static void destroy() {
        synchronized (lock) {
            if (instance == null) {
                return;
            }
            HashMap<String, PluginBase> tmp = instance.plugins;
            for (PluginBase value : tmp.values()) {
                if (value == null) {
                    continue;
                }
                // stop is called on every stored plugin, whether it was enabled or not.
                value.stop();
            }
            tmp.clear();
            // pluginEnabled goes with the dropped instance, so a rebuilt registry starts with all
            // plugins disabled.
            instance = null;

        }
    }

    /**
     * プラグインのクラスを取得
     *
     * @param context Context
     * @return プラグインクラスのリスト
     */
    private static Set<Class<? extends PluginBase>> loadPluginClasses(Context context) {
        String[] list = PluginClassList.pluginSuffixes;
        Set<Class<? extends PluginBase>> plugins = new HashSet<Class<? extends PluginBase>>();
        ClassLoader classLoader = context.getClassLoader();
        String tag = PluginClassList.class.toString();
        for (String clazz : list) {
            try {
                // Each class name is the package prefix plus a suffix, for example
                // jp.pp.android.plugins.web.WebPlugin.
                Class<?> clz = classLoader.loadClass("jp.pp.android.plugins" + clazz);
                Class<PluginBase> parent0 = PluginBase.class;
                // Classes that are not found or do not extend PluginBase are logged and left out;
                // the cast below relies on this check.
                if (parent0.isAssignableFrom(clz)) {
                    plugins.add((Class<? extends PluginBase>) clz);
                } else {
                    Log.e(tag, clazz + " class is not a subClass of BasePlugin", null, null, context);
                }
            } catch (ClassNotFoundException e) {
                Log.e(tag, clazz + " class can not found", null, null, context);
            }
        }
        return plugins;
    }

    /**
     * @param internalPluginName 有効／無効を切り替えるプラグインの名前
     * @param enabled            有効／無効
     */
    final void setPluginEnabled(String internalPluginName, boolean enabled) {
        synchronized (lock) {
            if (internalPluginName == null) {
                return;
            }
            PluginBase plugin = plugins.get(internalPluginName);
            if (plugin == null) {
                return;
            }
            Boolean currentlyEnabled = pluginEnabled.get(internalPluginName);
            if (currentlyEnabled == null) {
                currentlyEnabled = false;
            }
            // Repeated requests for the current state return here, so start2 and stop run only on
            // a change.
            if (enabled == currentlyEnabled) {
                return;
            }
            pluginEnabled.put(internalPluginName, enabled);
            if (enabled) {
                plugin.start2();
            } else {
                plugin.stop();
            }
        }
    }

    public final boolean isPluginRegistered(String name) {
        synchronized (lock) {
            return plugins.containsKey(name);
        }
    }
}
