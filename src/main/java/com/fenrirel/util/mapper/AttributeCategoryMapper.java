/*
 * Copies a list of categories into protocol categories, keeping each key and likelihood.
 */
package com.fenrirel.util.mapper;

import java.util.ArrayList;
import java.util.List;

public class AttributeCategoryMapper {
	public List<com.zalsavo.faar.protocol.profile.AttributeCategory> mapToProtocol(
			List<com.fenrirel.profile.AttributeCategory> categories) {
		// A null list maps to null, and a null entry stays null in its slot, so [a, null] becomes
		// [copy of a, null] with order and size kept.
		if (categories == null)
			return null;
		List<com.zalsavo.faar.protocol.profile.AttributeCategory> retVal = new ArrayList<com.zalsavo.faar.protocol.profile.AttributeCategory>();
		for (com.fenrirel.profile.AttributeCategory appCategory : categories) {
			com.zalsavo.faar.protocol.profile.AttributeCategory cat = null;
			if (appCategory != null) {
				cat = new com.zalsavo.faar.protocol.profile.AttributeCategory();
				cat.setKey(appCategory.getKey());
				cat.setLikelihood(appCategory.getLikelihood());
			}
			retVal.add(cat);
		}
		return retVal;
	}
}
