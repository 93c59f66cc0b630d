/*
 * Value holder for an application's package name, fingerprint, API key and custom opt-in flag,
 * filled through setters after the no-argument constructor. equals and hashCode cover all four
 * fields with null-safe comparisons, so instances behave as map keys only while they are not
 * mutated after insertion.
 */
package com.dorrizo.usercontext.protocol;

import java.io.Serializable;

public class ApplicationCredentials implements Serializable {

  private String packageName;
  private String fingerprint;
  private String apiKey;
  private boolean customOptIn;

  public ApplicationCredentials() {
  }

  /**
   * A null field matches only null, and the exact-class check means a subclass instance never
   * equals a base instance.
   */
  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (getClass() != object.getClass())
      return false;
    ApplicationCredentials credentials = (ApplicationCredentials)object;
    if (this.apiKey == null) {
      if (credentials.apiKey != null)
        return false;
    }
    else if (!this.apiKey.equals(credentials.apiKey))
      return false;
    if (this.customOptIn != credentials.customOptIn)
      return false;
    if (this.fingerprint == null) {
      if (credentials.fingerprint != null)
        return false;
    }
    else if (!this.fingerprint.equals(credentials.fingerprint))
      return false;
    if (this.packageName == null) {
      if (credentials.packageName != null)
        return false;
    }
    else if (!this.packageName.equals(credentials.packageName))
      return false;
    return true;
  }

  public String getApiKey() {
    return this.apiKey;
  }

  public String getFingerprint() {
    return this.fingerprint;
  }

  public String getPackageName() {
    return this.packageName;
  }

  /**
   * Combines apiKey, customOptIn, fingerprint and packageName in that order, using 1231/1237 for
   * the flag as Boolean.hashCode does. With every string null and the flag false: 0 + 31 = 31,
   * then (31*31 + 1237)*31 = 2198*31 = 68138, then (68138 + 0)*31 = 2112278, plus 0 gives 2112278.
   * Larger values wrap silently on int overflow.
   */
  public int hashCode() {
    int hash = (this.apiKey == null ? 0 : this.apiKey.hashCode()) + 31;
    hash = (hash * 31 + (this.customOptIn ? 1231 : 1237)) * 31;
    hash = (hash + (this.fingerprint == null ? 0 : this.fingerprint.hashCode())) * 31;
    return hash + (this.packageName == null ? 0 : this.packageName.hashCode());
  }

  public boolean isCustomOptIn() {
    return this.customOptIn;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }

  public void setCustomOptIn(boolean customOptIn) {
    this.customOptIn = customOptIn;
  }

  public void setFingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ApplicationCredentials [");
    builder.append("packageName=").append(this.packageName);
    builder.append(", fingerprint=").append(this.fingerprint);
    builder.append(", apiKey=").append(this.apiKey);
    builder.append(", customOptIn=").append(this.customOptIn);
    builder.append("]");
    return builder.toString();
  }
}
