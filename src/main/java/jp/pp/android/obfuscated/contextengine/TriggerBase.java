/*
 * Base for triggers: each subclass reports its type and carries a context id and an active flag
 * that callers can read.
 */
package jp.pp.android.obfuscated.contextengine;

public abstract class TriggerBase {
	public static int version= 1;
	public static int nextId= 0;
	protected String contextId;
	protected boolean active;
	public abstract int getType();
	public TriggerBase(){}

	public boolean isActive() {
		return active;
	}

	public final String getContextId() {
		return contextId;
	}
}
