package com.dorrizo.usercontext.protocol;

/**
 * The errors the user context connector reports, with their codes.
 */
public enum ContextConnectorError {
  NOT_REGISTERED_ERROR(20001, "User is not registered"),
  TOO_FEW_POLYGON_POINTS(20002, "A polygon geofence needs at least three points"),
  INVALID_CONTENT_ID(20003, "Invalid content id");

  private final int errorCode;
  private final String errorMessage;

  ContextConnectorError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
