package com.zalsavo.faar.json;

public class MissingMapperException extends Exception {

    public MissingMapperException(String message) {
        super(message);
    }
}
