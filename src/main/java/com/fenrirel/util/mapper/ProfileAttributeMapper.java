/*
 * Converts a map of profile attributes into protocol attributes, handing each category list to the
 * AttributeCategoryMapper supplied at construction.
 */
package com.fenrirel.util.mapper;

import java.util.HashMap;
import java.util.Map;

public class ProfileAttributeMapper {

	private final AttributeCategoryMapper attributeCategoryMapper;

	public ProfileAttributeMapper(AttributeCategoryMapper attributeCategoryMapper) {
		this.attributeCategoryMapper = attributeCategoryMapper;
	}

	public Map<String, com.zalsavo.faar.protocol.profile.ProfileAttribute> mapToProtocol(Map<String, com.fenrirel.profile.ProfileAttribute> categorizedAttributes) {

		if (categorizedAttributes == null)
			return null;

		Map<String, com.zalsavo.faar.protocol.profile.ProfileAttribute> profileAttributes = new HashMap<String, com.zalsavo.faar.protocol.profile.ProfileAttribute>();
		// Each result is stored under the input map key, while the attribute's own getKey value is
		// copied into it. Every value must be non-null, since getKey is called on it.
		for (String key : categorizedAttributes.keySet()) {
			com.fenrirel.profile.ProfileAttribute appAttribute = categorizedAttributes.get(key);
			com.zalsavo.faar.protocol.profile.ProfileAttribute attribute = new com.zalsavo.faar.protocol.profile.ProfileAttribute();
			attribute.setKey(appAttribute.getKey());
			// A null category list leaves the protocol attribute's categories unset.
			if (appAttribute.getAttributeCategories() != null) {
				attribute.setAttributeCategories(attributeCategoryMapper.mapToProtocol(appAttribute.getAttributeCategories()));
			}
			profileAttributes.put(key, attribute);
		}
		return profileAttributes;
	}

}
