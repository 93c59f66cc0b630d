package com.fenrirel.context.phonehistory;

public interface PhoneListener {
}
