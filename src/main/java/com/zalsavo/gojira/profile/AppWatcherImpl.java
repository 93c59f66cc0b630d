package com.zalsavo.gojira.profile;

import com.fenrirel.context.applicationhistory.AppInfo;
import com.fenrirel.context.applicationhistory.AppListener;
import com.fenrirel.context.applicationhistory.AppWatcher;
import com.zalsavo.gojira.denali.DenaliServiceWrapper;
import com.zalsavo.gojira.rulesengine.datasources.impl.DenaliDataSourceImpl;
import com.zalsavo.gojira.util.EmptyIterator;
import com.qualcomm.denali.cxsinterface.ApplicationsQueryResult.AppsQueryResultRecord;

import java.util.Iterator;

/**
 * Gets usage information about apps on the phone and provides it to the calling program.
 * 
 *
 */
public class AppWatcherImpl implements AppWatcher {

    private final DenaliServiceWrapper denaliServiceWrapper;

    /**
     * Constructor that configures this implementation with the object to use to make queries to the Denali service.
     * @param dsw - a Denali Service Wrapper
     */
    public AppWatcherImpl(final DenaliServiceWrapper dsw) {
        this.denaliServiceWrapper = dsw;
    }

    /**
     * Always throws, so app data is only available by calling getApps.
     */
    @Override
    public void addAppListener(final AppListener listener) {
        // Listener registration is not supported
        throw new RuntimeException();
    }

    /**
     * Creates a new data source on each call. After an interrupt it restores the flag and returns
     * an empty iterator, never null.
     */
    @Override
    public Iterator<AppInfo> getApps() {
        try {
            DenaliDataSourceImpl dataSource = new DenaliDataSourceImpl(
                    denaliServiceWrapper.getDenaliService());
            return new AppMappingIterator(dataSource.getApplications());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return new EmptyIterator<AppInfo>();
        }
    }

    @Override
    public void removeAppListener(final AppListener listener) {
        // Listener registration is not supported
        throw new RuntimeException();
    }

    /**
     * Wraps AppsQueryResultRecord into AppInfo and returns the result
     *
     */
    protected static class AppMappingIterator implements Iterator<AppInfo> {

        Iterator<AppsQueryResultRecord> apps;

        /**
         * Constructor that receives a regular AppsQueryResultRecord iterator and converts it into an AppInfo iterator
         * @param apps a AppsQueryResultRecord iterator
         */
        public AppMappingIterator(Iterator<AppsQueryResultRecord> apps) {
            this.apps = apps;
        }

        @Override
        public boolean hasNext() {
            return apps.hasNext();
        }

        @Override
        public AppInfo next() {
            // Maps one record per call. Name, launch count and seconds used pass straight through,
            // in that order.
            AppsQueryResultRecord appQueryRecord = apps.next();
            return new AppInfo(appQueryRecord.processName,
                    appQueryRecord.numLaunches, appQueryRecord.numSecondsUsed);
        }

        @Override
        public void remove() {
            // Read-only view of the query result.
            throw new UnsupportedOperationException();

        }

    }

}
