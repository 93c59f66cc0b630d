/*
 * Holds a name, value and priority; toString joins them with colons, so name "a", value "b",
 * priority 3 gives "a:b:3".
 */
package jp.pp.android.plugins.profile;

/**
 *　key value データ用クラス
 *
 */
public final class ConfigKeyValue {
    public String name;
    public String value;
    public int priority;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(":");
        sb.append(value);
        sb.append(":");
        sb.append(priority);
        return sb.toString();
    }
}
