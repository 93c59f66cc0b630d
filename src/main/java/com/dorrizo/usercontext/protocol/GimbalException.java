package com.dorrizo.usercontext.protocol;

/**
 * An error of the user context connector, with its code and message.
 */
public class GimbalException extends Exception {

  private final ContextConnectorError error;

  public GimbalException(ContextConnectorError error) {
    super(error.getErrorMessage());
    this.error = error;
  }

  public ContextConnectorError getError() {
    return error;
  }
}
