package jp.pp.android.sdk;

/** Holder of the actions that ActionRegistry maps by key. */
public class BaseActionManager {

    /** One action a receiver may look up by its intent kind. */
    public interface BaseAction {
    }
}
