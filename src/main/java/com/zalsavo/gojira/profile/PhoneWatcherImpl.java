package com.zalsavo.gojira.profile;

import com.fenrirel.context.phonehistory.PhoneCallInfo;
import com.fenrirel.context.phonehistory.PhoneListener;
import com.fenrirel.context.phonehistory.PhoneSMSInfo;
import com.fenrirel.context.phonehistory.PhoneWatcher;
import com.zalsavo.gojira.denali.DenaliServiceWrapper;
import com.zalsavo.gojira.rulesengine.datasources.impl.DenaliDataSourceImpl;
import com.zalsavo.gojira.util.EmptyIterator;
import com.qualcomm.denali.cxsinterface.ContactsQueryResult.ContactsQueryResultRecord;

import java.util.Iterator;

/**
 * Retrieves information about contacted phone numbers.
 * 
 *
 */
public class PhoneWatcherImpl implements PhoneWatcher {

    private final DenaliServiceWrapper denaliServiceWrapper;

    /**
     * Constructor that configures this implementation with the object to use to make queries to the Denali service.
     * @param dsw - a Denali Service Wrapper
     */
    public PhoneWatcherImpl(final DenaliServiceWrapper dsw) {
        this.denaliServiceWrapper = dsw;
    }


    /**
     * Always throws, so call and SMS data are only available through the getters.
     */
    @Override
    public void addPhoneListener(final PhoneListener listener) {
        // Listener registration is not supported
        throw new RuntimeException();
    }

    @Override
    public Iterator<PhoneCallInfo> getPhoneCalls() {

        // Creates a new data source on each call. After an interrupt it restores the flag and
        // returns an empty iterator, never null.
        try {
            DenaliDataSourceImpl dataSource = new DenaliDataSourceImpl(
                    denaliServiceWrapper.getDenaliService());

            return new PhoneCallMappingIterator(dataSource.getCallRecord());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return new EmptyIterator<PhoneCallInfo>();
        }

    }

    @Override
    public Iterator<PhoneSMSInfo> getPhoneSMSs() {
        try {
            DenaliDataSourceImpl dataSource = new DenaliDataSourceImpl(
                    denaliServiceWrapper.getDenaliService());
            // Same record type as for calls. Only the data source query decides whether these are
            // SMS records.
            return new PhoneSMSMappingIterator(dataSource.getSMSRecord());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return new EmptyIterator<PhoneSMSInfo>();
        }
    }

    @Override
    public void removePhoneListener(final PhoneListener listener) {
        // Listener registration is not supported
        throw new RuntimeException();
    }

    /**
     * Wraps ContactsQueryResultRecord into a PhoneCallInfo and returns the result
     *
     */
    protected static class PhoneCallMappingIterator implements Iterator<PhoneCallInfo> {

        Iterator<ContactsQueryResultRecord> calls;

        /**
         * Constructor that receives a regular ContactsQueryResultRecord iterator and converts it into an PhoneCallInfo iterator
         * @param apps a ContactsQueryResultRecord iterator
         */
        public PhoneCallMappingIterator(Iterator<ContactsQueryResultRecord> apps) {
            this.calls = apps;
        }

        @Override
        public boolean hasNext() {
            return calls.hasNext();
        }

        @Override
        public PhoneCallInfo next() {
            // Phone number and interaction count pass straight through without checks.
            ContactsQueryResultRecord record = calls.next();
            return new PhoneCallInfo(record.phoneNumber, record.nNumInteractions);
        }

        @Override
        public void remove() {
            // Read-only view of the query result.
            throw new UnsupportedOperationException();

        }

    }

    /**
     * Wraps ContactsQueryResultRecord into a PhoneSMSInfo and returns the result
     *
     */
    protected static class PhoneSMSMappingIterator implements Iterator<PhoneSMSInfo> {

        Iterator<ContactsQueryResultRecord> messages;

        /**
         * Constructor that receives a regular ContactsQueryResultRecord iterator and converts it into an PhoneSMSInfo iterator
         * @param apps a ContactsQueryResultRecord iterator
         */
        public PhoneSMSMappingIterator(Iterator<ContactsQueryResultRecord> apps) {
            this.messages = apps;
        }

        @Override
        public boolean hasNext() {
            return messages.hasNext();
        }

        @Override
        public PhoneSMSInfo next() {
            // Same mapping as for calls, but wrapped as PhoneSMSInfo.
            ContactsQueryResultRecord record = messages.next();
            return new PhoneSMSInfo(record.phoneNumber, record.nNumInteractions);
        }

        @Override
        public void remove() {
            // Read-only view of the query result.
            throw new UnsupportedOperationException();

        }

    }

}
