package com.fenrirel.context.applicationhistory;

public interface AppListener {
}
