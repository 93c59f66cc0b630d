package com.fenrirel.context.fixes;

import com.zalsavo.faar.service.location.FixProcessor;
import com.zalsavo.faar.service.location.sensors.impl.TaggedLoggerFactory;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * The class is the implementation of FixWatcher. It is responsible
 * for maintaining the listeners and setting the connections between
 * this class and the fix processor.
 */
public class FixWatcherImpl 
    implements FixWatcher
{
    public static final TaggedLogger privateLogger = TaggedLoggerFactory.getLogger(FixWatcherImpl.class.getName());

    private FixNotifier fixNotifier;

    /**
     * One notifier for the watcher's whole life, so listeners added before a processor exists are
     * kept there.
     */
    public FixWatcherImpl() {
        fixNotifier = new FixNotifier();
    }
    
    @Override
    public void addFixListener(FixListener fixListener) {
        fixNotifier.addListener(fixListener);
    }
    
    public void removeAllListeners() {
    	fixNotifier.removeAllListeners();
    }
    
    @Override
    public void removeFixListener(FixListener fixListener) {
        fixNotifier.removeListener(fixListener);
    }
    
    /**
     * Inherits the once-only rule: a second call throws from FixNotifier.
     */
    public void setFixProcessor(FixProcessor processor) {
        fixNotifier.setFixProcessor (processor);
    }
}
