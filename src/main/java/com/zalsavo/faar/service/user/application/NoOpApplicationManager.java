/*
 * ApplicationApi that does no work: fetchApplications, registerListener, hasApplication and
 * hasSubscription throw UnsupportedOperationException, setUserContext ignores its argument, and
 * both id getters return 0. Code that may receive this implementation has to avoid the throwing
 * methods or catch the exception.
 */
package com.zalsavo.faar.service.user.application;

import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.AbstractTypedService;
import com.zalsavo.faar.service.RestCallback;
import com.dorrizo.usercontext.data.store.user.local.LocalUserContext;

import java.util.List;

/**
 * Stub implementation: most calls are unsupported, the id getters return 0.
 */
public final class NoOpApplicationManager extends AbstractTypedService<UserApplication> implements
    ApplicationApi {

    @Override
    public void fetchApplications(RestCallback<List<UserApplication>> userCallback) {
        throw new UnsupportedOperationException();
    }


    @Override
    public void registerListener(ApplicationListener listener) {
        throw new UnsupportedOperationException();
    }


    @Override
    public void setUserContext(LocalUserContext localContext) {

    }


    @Override
    public boolean hasApplication() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasSubscription() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getApplicationId2() {
        // Returns 0 rather than throwing, so code that only reads ids keeps running without any
        // application.
        return 0;
    }

    @Override
    public long getOrganizationId() {
        return 0;
    }
}
