/*
 * One static, shared map from string keys to BaseAction objects.
 */
package jp.pp.android.sdk;

import java.util.HashMap;

public final class ActionRegistry {

    public static final HashMap<String, BaseActionManager.BaseAction> actions = new HashMap<>();
}
