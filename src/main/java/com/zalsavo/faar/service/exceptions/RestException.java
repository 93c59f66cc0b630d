package com.zalsavo.faar.service.exceptions;

/**
 * An error answer of the context server, with the error code it carried.
 */
public class RestException extends RuntimeException {

    private final int errorCode;

    public RestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
