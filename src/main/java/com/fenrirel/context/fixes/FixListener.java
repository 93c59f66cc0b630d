package com.fenrirel.context.fixes;

public interface FixListener {

    void fixAquired(Fix fix);
}
