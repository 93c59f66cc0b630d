package com.zalsavo.faar.service.errors;

/**
 * Thrown when a URL names the current user and no user is registered yet.
 */
public class UserNotFoundException extends RuntimeException {

    public UserNotFoundException(String message) {
        super(message);
    }
}
