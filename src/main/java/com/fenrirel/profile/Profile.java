package com.fenrirel.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * A profile holds a creation time, a collection of keyed attributes and
 * optional custom attributes
 * 
 *
 */
public class Profile {

	private long creationTime;
	/**
	 * Final and returned directly by getAttributes, so callers that edit the returned map edit
	 * this profile.
	 */
	private final Map<String,ProfileAttribute> attributes = new HashMap<String,ProfileAttribute>();
	private CustomAttributes customAttributes;

	/**
	 * Add a new attribute to this profile. The attribute must not be null and 
	 * must have a non-null key
	 * 
	 * @param newAttribute
	 *            A non null attribute to add to this profile
	 */
	public void addAttribute(ProfileAttribute newAttribute) {
		if (newAttribute == null || newAttribute.getKey() == null)
			throw new RuntimeException("null attribute or key");
		// An attribute whose key is already present replaces the earlier one.
		attributes.put(newAttribute.getKey(), newAttribute);
	}

	/**
	 * Gets a single attribute based on the attribute's key
	 * 
	 * @return a non-null attribute, or null if the profile does not contain an attribute
	 *         matching the specified key
	 */
	public ProfileAttribute getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * Retrieves all attributes in this profile
	 * 
	 * @return a non-null map of all attributes in this profile, keyed by attribute key
	 */
	public Map<String, ProfileAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * @return the creationTime
	 */
	public long getCreationTime() {
		return creationTime;
	}
	
	/**
	 * Gets the set of custom attributes associated with this profile.  This will return
	 * null if no custom attributes are available.
	 * 
	 * @return Set of attributes if available or null if no attributes
	 */
	public CustomAttributes getCustomAttributes() {
		// An empty set is reported as null, the same as no set at all.
		if (customAttributes == null || customAttributes.size() == 0)
			return null;
		return customAttributes;
	}

	/**
	 * Clear the existing collection of profile attributes and replace it with
	 * the provided attribute collection
	 * 
	 * @param newAttributes
	 *            The attributes to store; null leaves the profile without attributes
	 */
	public void setAttributes(Map<String, ProfileAttribute> newAttributes) {
		// Entries are copied, so later changes to the caller's map do not reach this profile. The
		// attribute objects themselves are shared.
		attributes.clear();
		if (newAttributes != null)
			attributes.putAll(newAttributes);
	}

	/**
	 * @param creationTime
	 *            the creationTime to set
	 */
	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}
	
	/**
	 * Store a copy of a collection of custom attributes to associate with the profile
	 * 
	 * @param customAttributes Set of custom attributes to associate with this profile
	 */
	public void setCustomAttributes(CustomAttributes customAttributes) {
		// The argument must be non-null. The stored copy is independent of the caller's object.
		this.customAttributes = new CustomAttributes(customAttributes);
	}

}
