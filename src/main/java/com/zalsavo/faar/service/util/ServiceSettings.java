package com.zalsavo.faar.service.util;

import android.content.Context;

/**
 * Where the context service is: the intent action it is started and bound with.
 */
public class ServiceSettings {

    /** The action of GimbalService (declared in the manifest). */
    public static final String CONTEXT_SERVICE_ACTION = "com.dorrizo.usercontext.action.CONTEXT_SERVICE";

    public ServiceSettings(Context context) {
    }

    public String getContextServiceIntentAction() {
        return CONTEXT_SERVICE_ACTION;
    }
}
