/*
 * Base for a condition source keyed by getType; registerTrigger sets engine to the IoUpdater that
 * the source reports to, and clears it when the source is replaced.
 */
package jp.pp.android.obfuscated.contextengine;

import java.util.List;

public abstract class ContextTrigger {
    protected IoUpdater engine;

    public abstract int getType();

    public void setEngine(final IoUpdater engine) {
        this.engine = engine;
    }

    public abstract void updateConditions(final List<TriggerBase> conditions);

    public abstract void removeTriggers(List<String> ids);
}
