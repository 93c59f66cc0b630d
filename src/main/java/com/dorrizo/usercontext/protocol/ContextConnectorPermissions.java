/*
 * Holds three independent flags: overall enablement plus location and profile enablement. The
 * no-argument constructor leaves all three false, and the three-argument one takes them in the
 * order enabled, location, profile. equals and hashCode use all three flags, so each of the eight
 * combinations is its own equality class.
 */
package com.dorrizo.usercontext.protocol;

import java.io.Serializable;

public class ContextConnectorPermissions implements Serializable {
  private boolean enabled;
  private boolean locationEnabled;
  private boolean profileEnabled;

  public ContextConnectorPermissions() {
  }

  public ContextConnectorPermissions(boolean enabled, boolean locationEnabled, boolean profileEnabled) {
    this.enabled = enabled;
    this.locationEnabled = locationEnabled;
    this.profileEnabled = profileEnabled;
  }

  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (getClass() != object.getClass())
      return false;
    ContextConnectorPermissions permissions = (ContextConnectorPermissions)object;
    if (this.locationEnabled != permissions.locationEnabled)
      return false;
    if (this.profileEnabled != permissions.profileEnabled)
      return false;
    if (this.enabled != permissions.enabled)
      return false;
    return true;
  }

  /**
   * Combines locationEnabled, profileEnabled and enabled in that order with 1231 for true and 1237
   * for false. All false: 1237 + 31 = 1268, then (1268*31 + 1237)*31 = 40545*31 = 1256895, plus
   * 1237 gives 1258132.
   */
  public int hashCode() {
    int hash = (this.locationEnabled ? 1231 : 1237) + 31;
    hash = (hash * 31 + (this.profileEnabled ? 1231 : 1237)) * 31;
    return hash + (this.enabled ? 1231 : 1237);
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public boolean isLocationEnabled() {
    return this.locationEnabled;
  }

  public boolean isProfileEnabled() {
    return this.profileEnabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setLocationEnabled(boolean locationEnabled) {
    this.locationEnabled = locationEnabled;
  }

  public void setProfileEnabled(boolean profileEnabled) {
    this.profileEnabled = profileEnabled;
  }

  public String toString() {
    Object[] values = new Object[3];
    values[0] = Boolean.valueOf(this.enabled);
    values[1] = Boolean.valueOf(this.locationEnabled);
    values[2] = Boolean.valueOf(this.profileEnabled);
    // The enabled flag is printed under the label subscribed, so the log text does not match the
    // field name.
    return String.format("ContextConnectorPermissions [subscribed=%s, locationEnabled=%s, profileEnabled=%s]", values);
  }
}
