/*
 * Sparse string attribute bag for content whose backing map is created only on the first add.
 * Readers treat an absent map as empty: size returns 0, keys returns a new empty set and
 * getStringAttribute returns null.
 */
package com.dorrizo.usercontext.protocol;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ContentAttributes {
  private Map<String, Object> attributes;

  public void addStringAttribute(String key, String value) {
    if (this.attributes == null)
      this.attributes = new HashMap();
    this.attributes.put(key, value);
  }

  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (getClass() != object.getClass())
      return false;
    ContentAttributes contentAttributes = (ContentAttributes)object;
    if (this.attributes == null) {
      if (contentAttributes.attributes != null)
        return false;
    }
    else if (!this.attributes.equals(contentAttributes.attributes))
      return false;
    return true;
  }

  public Map<String, Object> getAttributes() {
    return this.attributes;
  }

  /**
   * Values are held as Object; a stored value that is not a String makes this throw
   * IllegalStateException instead of returning it.
   */
  public String getStringAttribute(String key) {
    if (this.attributes == null)
      return null;
    Object value = this.attributes.get(key);
    if (value == null)
      return null;
    if (!(value instanceof String))
      throw new IllegalStateException("Unsupported attribute type");
    return (String)value;
  }

  /**
   * Null map hashes to 31, otherwise the map's hash plus 31, consistent with equals comparing the
   * maps.
   */
  public int hashCode() {
    int hash;
    if (this.attributes == null)
      hash = 0;
    else
      hash = this.attributes.hashCode();
    hash += 31;
    return hash;
  }

  /**
   * When the map exists this returns its live key set, so removals through it change the
   * attributes; the empty-case set is detached.
   */
  public Set<String> keys() {
    if (this.attributes == null)
      return new HashSet();
    return this.attributes.keySet();
  }

  public int size() {
    if (this.attributes == null)
      return 0;
    return this.attributes.size();
  }
}
