package com.zalsavo.faar.service;

public abstract class AbstractTypedService<T> implements TypedService<T> {
}
