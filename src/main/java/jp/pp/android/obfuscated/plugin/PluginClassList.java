package jp.pp.android.obfuscated.plugin;

/**
 * プラグインのリスト
 */
public class PluginClassList {
    /**
     * プラグインクラス名の接尾辞のリスト
     */
    public static final String[] pluginSuffixes = {
            ".web.WebPlugin", ".app.AppPlugin", ".profile.ProfilePlugin", ".location.LocationPlugin"};
}
