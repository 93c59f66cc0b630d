package com.fenrirel.profile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Key and value storage for arbitrary string attributes.
 * The attribute name and data must both be strings.
 *
 */
public class CustomAttributes {

	/**
	 * Either null or non-empty. The constructors and removeAttribute turn an empty map into null,
	 * so equals and hashCode treat "never set" and "emptied" the same.
	 */
	private Map<String,Object> values;
	
	public CustomAttributes() {
		
	}
	
	/**
	 * The argument must be non-null. Entries go into a new map, so later changes to either object
	 * do not reach the other.
	 */
	public CustomAttributes(CustomAttributes customAttributes) {
		if (customAttributes.values == null || customAttributes.values.size() == 0)
			this.values = null;
		else {
			this.values = new HashMap<String,Object>();
			this.values.putAll(customAttributes.values);
		}
	}
	
	/**
	 * Add a new String attribute.
	 * 
	 * @param name Name identifying the attribute
	 * @param value String containing the attribute data
	 */
	public void addStringAttribute(String name, String value) {
		if (values == null)
			values = new HashMap<String,Object>();
		// A repeated name replaces the earlier value.
		values.put(name, value);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomAttributes other = (CustomAttributes) obj;
		if (values == null) {
			if (other.values != null)
				return false;
		} else if (!values.equals(other.values))
			return false;
		return true;
	}

	/**
	 * Fetches a String attribute based on its name.
	 * Throws an IllegalStateException if the attribute is not a String.
	 * 
	 * @param name Name identifying the String attribute
	 * @return Returns the String associated with the name, or null if there is none
	 */
	public String getStringAttribute(String name) {
		if (values == null) 
			return null;
		Object o = values.get(name);
		if (o == null)
			return null;
		if (o instanceof String)
			return (String) o;
		throw new IllegalStateException("Unsupported attribute type");
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With no attributes the result is 31.
		result = prime * result + ((values == null) ? 0 : values.hashCode());
		return result;
	}

	/**
	 * Retrieves a set of all attributes keys.
	 * 
	 * @return Set containing all attribute keys
	 */
	public Set<String> keys() {
		if (values == null)
			return new HashSet<String>();
		// This is a view backed by the stored map. With no attributes a new empty set is returned
		// on each call.
		return values.keySet();
	}

	/**
	 * Removes a single attribute with the specified key. If no attribute 
	 * with a matching key exists, this method does nothing.
	 * 
	 * @param key Key identifying the attribute to remove
	 */
	public void removeAttribute(String key) {
		if (values != null) {
			values.remove(key);
			if (values.size() == 0)
				values = null;
		}
	}
	
	/**
	 * Get the number of custom attributes in this set
	 * 
	 * @return The number of attributes in this set
	 */
	public int size() {
		if (values == null)
			return 0;
		return values.size();
	}
	

	/**
	 * The attributes by name; the JSON mapper reads and writes them through this pair.
	 */
	public Map<String, Object> getAttributes() {
		return values;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.values = attributes == null || attributes.isEmpty() ? null : new HashMap<String, Object>(attributes);
	}
}
