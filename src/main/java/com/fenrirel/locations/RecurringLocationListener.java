package com.fenrirel.locations;

public interface RecurringLocationListener {
}
