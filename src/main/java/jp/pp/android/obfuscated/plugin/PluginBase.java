/*
 * Defines the contract that each plugin class loaded by PluginRegistry must meet. The registry
 * creates each subclass through its no-argument constructor, calls init, keys it by getName and
 * registers the triggers from getServices. start2 runs when the plugin is enabled, and stop runs
 * when it is disabled or the registry is destroyed.
 */
package jp.pp.android.obfuscated.plugin;

import android.content.Context;

import java.util.Set;

import jp.pp.android.obfuscated.contextengine.ContextTrigger;

public abstract class PluginBase {
    /**
     * 位置情報プラグインの名前
     */
    public static String locationName = "location";
    /**
     * Webプラグインの名前
     */
    public static String webName = "web";
    /**
     * アプリ情報プラグインの名前
     */
    public static String appName = "app";
    /**
     * アドプラグインの名前
     */
    public static String adName = "ad";
    /**
     * プロファイルプラグインの名前
     */
    public static String profileName = "profile";

    /**
     * プラグインの名前を取得します。
     */
    public abstract String getName();

    /**
     * プラグインを開始します。
     */
    public abstract void start2();

    /**
     * プラグインを初期化します。
     */
    public abstract void init(Context context);

    /**
     * プラグインの動作を停止します。
     */
    public abstract void stop();

    /**
     * @return the triggers
     */
    public abstract Set<ContextTrigger> getServices();
}
