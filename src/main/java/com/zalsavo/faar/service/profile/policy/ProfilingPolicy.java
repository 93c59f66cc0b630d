package com.zalsavo.faar.service.profile.policy;

public interface ProfilingPolicy {

    boolean isProfilingAllowed();
}
