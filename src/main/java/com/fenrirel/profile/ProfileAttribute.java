package com.fenrirel.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute contains information about a profile and has a unique key within
 * a profile
 */
public class ProfileAttribute {
	private String key;
	/**
	 * Duplicate keys are allowed. getCategory returns the first match in list order.
	 */
	private List<AttributeCategory> attributeCategories = new ArrayList<AttributeCategory>();

	/**
	 * @param attributeCategory
	 *            the attributeCategory to add
	 */
	public void addCategory(AttributeCategory attributeCategory) {
		attributeCategories.add(attributeCategory);
	}

	/**
	 * @return the attribute categories list
	 */
	public List<AttributeCategory> getAttributeCategories() {
		return attributeCategories;
	}

	/**
	 * @param key
	 *            key to search for
	 * @return category based on key, or null if not found
	 */
	public AttributeCategory getCategory(String key) {
		AttributeCategory retVal = null;

		for (AttributeCategory category : getAttributeCategories()) {
			// Every stored category must have a non-null key. A null argument matches nothing and
			// yields null.
			if (category.getKey().equals(key)) {
				retVal = category;
				break;
			}
		}

		return retVal;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Normalization is not performed; always returns null.
	 */
	public AttributeCategory normalizedCategory(String parent) {
		return null;
	}

	/**
	 * @param attributeCategories
	 *            A set of attribute category data to store
	 */
	public void setAttributeCategories(List<AttributeCategory> attributeCategories) {
		// The list is stored as given, so later changes made by the caller show through.
		this.attributeCategories = attributeCategories;
	}

	/**
	 * @param key
	 *            key with a character sequence that is unique for the parent
	 *            profile
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
