/*
 * Mutable description of a content item: identifier, title, description, URL, campaign, expiry,
 * attributes and a deprecated icon URL, all nullable and set independently through setters. equals
 * and hashCode cover every field, the deprecated one included, with null-safe checks, so two
 * descriptors are equal exactly when each pair of fields is equal or both null.
 */
package com.dorrizo.usercontext.protocol;

public class ContentDescriptor {
  private ContentAttributes contentAttributes;
  private String contentDescription;
  private String campaignId;
  private String contentUrl;
  /**
   * Boxed so a missing expiry stays null; compared with Long.equals, so two separate boxed values
   * of 5 are equal.
   */
  private Long expires;

  /**
   * Still compared in equals and hashed in hashCode, so descriptors differing only in icon URL are
   * unequal.
   */
  @Deprecated
  private String iconUrl;
  private String identifier;
  private String title;

  /**
   * Nested attributes compare through ContentAttributes.equals, which compares their maps; a null
   * attributes object never equals a present one, even if that one holds no entries.
   */
  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (getClass() != object.getClass())
      return false;
    ContentDescriptor descriptor = (ContentDescriptor)object;
    if (this.campaignId == null) {
      if (descriptor.campaignId != null)
        return false;
    }
    else if (!this.campaignId.equals(descriptor.campaignId))
      return false;
    if (this.contentAttributes == null) {
      if (descriptor.contentAttributes != null)
        return false;
    }
    else if (!this.contentAttributes.equals(descriptor.contentAttributes))
      return false;
    if (this.contentDescription == null) {
      if (descriptor.contentDescription != null)
        return false;
    }
    else if (!this.contentDescription.equals(descriptor.contentDescription))
      return false;
    if (this.contentUrl == null) {
      if (descriptor.contentUrl != null)
        return false;
    }
    else if (!this.contentUrl.equals(descriptor.contentUrl))
      return false;
    if (this.expires == null) {
      if (descriptor.expires != null)
        return false;
    }
    else if (!this.expires.equals(descriptor.expires))
      return false;
    if (this.iconUrl == null) {
      if (descriptor.iconUrl != null)
        return false;
    }
    else if (!this.iconUrl.equals(descriptor.iconUrl))
      return false;
    if (this.identifier == null) {
      if (descriptor.identifier != null)
        return false;
    }
    else if (!this.identifier.equals(descriptor.identifier))
      return false;
    if (this.title == null) {
      if (descriptor.title != null)
        return false;
    }
    else if (!this.title.equals(descriptor.title))
      return false;
    return true;
  }

  public String getCampaignId() {
    return this.campaignId;
  }

  public ContentAttributes getContentAttributes() {
    return this.contentAttributes;
  }

  public String getContentDescription() {
    return this.contentDescription;
  }

  public String getContentUrl() {
    return this.contentUrl;
  }

  public Long getExpires() {
    return this.expires;
  }

  @Deprecated
  public String getIconUrl() {
    return this.iconUrl;
  }

  public String getIdentifier() {
    return this.identifier;
  }

  public String getTitle() {
    return this.title;
  }

  /**
   * Starts from 31 plus the campaign id hash, then multiplies by 31 before adding each further
   * field. With every field null the result is 31 to the eighth power, which wraps in int
   * arithmetic to -1807454463.
   */
  public int hashCode() {
    int hash = (this.campaignId == null ? 0 : this.campaignId.hashCode()) + 31;
    hash = hash * 31 + (this.contentAttributes == null ? 0 : this.contentAttributes.hashCode());
    hash = hash * 31 + (this.contentDescription == null ? 0 : this.contentDescription.hashCode());
    hash = hash * 31 + (this.contentUrl == null ? 0 : this.contentUrl.hashCode());
    hash = hash * 31 + (this.expires == null ? 0 : this.expires.hashCode());
    hash = hash * 31 + (this.iconUrl == null ? 0 : this.iconUrl.hashCode());
    hash = hash * 31 + (this.identifier == null ? 0 : this.identifier.hashCode());
    return hash * 31 + (this.title == null ? 0 : this.title.hashCode());
  }

  public void setCampaignId(String campaignId) {
    this.campaignId = campaignId;
  }

  /**
   * Keeps the given reference, so later changes to that ContentAttributes object change this
   * descriptor's equality and hash.
   */
  public void setContentAttributes(ContentAttributes contentAttributes) {
    this.contentAttributes = contentAttributes;
  }

  public void setContentDescription(String contentDescription) {
    this.contentDescription = contentDescription;
  }

  public void setContentUrl(String contentUrl) {
    this.contentUrl = contentUrl;
  }

  public void setExpires(Long expires) {
    this.expires = expires;
  }

  @Deprecated
  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
