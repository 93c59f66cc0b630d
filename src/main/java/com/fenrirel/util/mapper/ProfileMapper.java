/*
 * Turns a profile into a protocol profile by copying its creation time and passing its attribute
 * map through the ProfileAttributeMapper.
 */
package com.fenrirel.util.mapper;

import com.zalsavo.faar.protocol.profile.Profile;
import com.zalsavo.faar.protocol.profile.ProfileAttribute;

import java.util.Map;

public class ProfileMapper {

	private final ProfileAttributeMapper attributeMapper;

	public ProfileMapper(ProfileAttributeMapper attributeMapper) {
		this.attributeMapper = attributeMapper;
	}

	public Profile mapToProtocol(com.fenrirel.profile.Profile profile) {

		if (profile == null)
			return null;
		Profile returnProfile = new Profile();
		returnProfile.setCreationTime(profile.getCreationTime());
		// Profile.getAttributes returns its final map, so the mapped attributes are always a map,
		// empty when the profile has none; custom attributes are not carried into the result.
		Map<String, ProfileAttribute> profileAttributes = attributeMapper.mapToProtocol(profile.getAttributes());
		returnProfile.setAttributes(profileAttributes);

		return returnProfile;
	}

}
