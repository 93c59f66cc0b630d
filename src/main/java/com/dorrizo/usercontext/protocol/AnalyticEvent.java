/*
 * Base for analytics events: subclasses supply a type name and a validity check, and record string
 * attributes into a private map through setAttribute. equals, hashCode and toString look only at
 * the event time, plus an exact runtime class match for equality.
 */
package com.dorrizo.usercontext.protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticEvent {
  private Map<String, String> attributes = new HashMap();
  private Long time;

  public abstract boolean checkValidity()
      throws GimbalException;

  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (object == null)
      return false;
    // Exact class matching means events of different subclasses with the same time are never
    // equal.
    if (getClass() != object.getClass())
      return false;
    AnalyticEvent event = (AnalyticEvent)object;
    if (this.time == null) {
      if (event.time != null)
        return false;
    }
    else if (!this.time.equals(event.time))
      return false;
    return true;
  }

  public Long getTime() {
    return this.time;
  }

  public abstract String getType();

  /**
   * Result is the time's hash plus 31, or 31 for a null time, matching equals, which also compares
   * only time.
   */
  public int hashCode() {
    int hash;
    if (this.time == null)
      hash = 0;
    else
      hash = this.time.hashCode();
    hash += 31;
    return hash;
  }

  protected void setAttribute(String key, String value) {
    this.attributes.put(key, value);
  }

  public void setTime(Long time) {
    this.time = time;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("AnalyticEvent [");
    builder.append("time=").append(this.time);
    builder.append("]");
    return builder.toString();
  }
}
