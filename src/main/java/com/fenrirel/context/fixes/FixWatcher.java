package com.fenrirel.context.fixes;

public interface FixWatcher {

    void addFixListener(FixListener listener);

    void removeFixListener(FixListener listener);
}
