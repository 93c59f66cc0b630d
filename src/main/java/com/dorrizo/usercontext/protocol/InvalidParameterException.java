package com.dorrizo.usercontext.protocol;

public class InvalidParameterException extends GimbalException {

  public InvalidParameterException(ContextConnectorError error) {
    super(error);
  }
}
