package com.zalsavo.gojira.profile;

import com.zalsavo.faar.service.listener.ListenerSet;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

/**
 * Provides a RuleRunnerListener set and allows the the rule runner to trigger the listeners if the profile is updated
 * 
 */
public class RuleRunnerNotifier extends ListenerSet<SerranoRuleRunner.RuleRunnerListener> {

    private static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(RuleRunnerNotifier.class.getName());

    /**
     * Tells all of the listeners in the RuleRunnerListener set that the Profile has changed in some way and gives them a reference to the
     * SerranoRuleRunner
     * 
     * @param ruleRunner - reference to the SerranoRuleRunner
     */
    public void notifyListeners(SerranoRuleRunner ruleRunner) {
        // A failing listener is logged and skipped so the rest are still notified. Only Exception
        // is caught, so an Error ends the loop and skips the cleanup below.
        for (SerranoRuleRunner.RuleRunnerListener listener : this) {
            try {
                listener.profileUpdated(ruleRunner);
            } catch (Exception ex) {
                publicLogger.error("RuleRunnerListener failed - continuing", ex);
            }
        }
        // Runs after the loop, not inside it, so the set is not changed while it is being
        // iterated.
        cleanupDeadReferences();
    }
}
