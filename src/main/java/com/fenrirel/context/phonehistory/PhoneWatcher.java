package com.fenrirel.context.phonehistory;

import java.util.Iterator;

public interface PhoneWatcher {

	void addPhoneListener(PhoneListener listener);

	void removePhoneListener(PhoneListener listener);

	Iterator<PhoneCallInfo> getPhoneCalls();

	Iterator<PhoneSMSInfo> getPhoneSMSs();
}
