/*
 * Pairs a content descriptor with its delivery history: how many times it reached the user and
 * when it was last delivered. All three fields are nullable and set independently; equals and
 * hashCode combine them in the same order with null-safe checks, relying on ContentDescriptor's
 * field-by-field equality for the first.
 */
package com.dorrizo.usercontext.protocol;

public class ContentDescriptorHistory {
  private ContentDescriptor contentDescriptor;
  /**
   * Boxed so an unknown count stays null; equals treats null and 0 as different.
   */
  private Integer deliveredToUserCount;
  private Long lastDeliveryTime;

  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (getClass() != object.getClass())
      return false;
    ContentDescriptorHistory history = (ContentDescriptorHistory)object;
    if (this.contentDescriptor == null) {
      if (history.contentDescriptor != null)
        return false;
    }
    else if (!this.contentDescriptor.equals(history.contentDescriptor))
      return false;
    if (this.deliveredToUserCount == null) {
      if (history.deliveredToUserCount != null)
        return false;
    }
    else if (!this.deliveredToUserCount.equals(history.deliveredToUserCount))
      return false;
    if (this.lastDeliveryTime == null) {
      if (history.lastDeliveryTime != null)
        return false;
    }
    else if (!this.lastDeliveryTime.equals(history.lastDeliveryTime))
      return false;
    return true;
  }

  public ContentDescriptor getContentDescriptor() {
    return this.contentDescriptor;
  }

  public Integer getDeliveredToUserCount() {
    return this.deliveredToUserCount;
  }

  public Long getLastDeliveryTime() {
    return this.lastDeliveryTime;
  }

  /**
   * All fields null gives 31, then 31*31 = 961, then 961*31 = 29791; with only
   * deliveredToUserCount = 2 it gives (31*31 + 2)*31 = 963*31 = 29853.
   */
  public int hashCode() {
    int hash = (this.contentDescriptor == null ? 0 : this.contentDescriptor.hashCode()) + 31;
    hash = hash * 31 + (this.deliveredToUserCount == null ? 0 : this.deliveredToUserCount.hashCode());
    return hash * 31 + (this.lastDeliveryTime == null ? 0 : this.lastDeliveryTime.hashCode());
  }

  public void setContentDescriptor(ContentDescriptor contentDescriptor) {
    this.contentDescriptor = contentDescriptor;
  }

  public void setDeliveredToUserCount(Integer deliveredToUserCount) {
    this.deliveredToUserCount = deliveredToUserCount;
  }

  public void setLastDeliveryTime(Long lastDeliveryTime) {
    this.lastDeliveryTime = lastDeliveryTime;
  }
}
