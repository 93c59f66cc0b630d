package com.zalsavo.faar.protocol.profile;

import java.util.List;

public class ProfileAttribute {

    private String key;
    private List<AttributeCategory> attributeCategories;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<AttributeCategory> getAttributeCategories() {
        return attributeCategories;
    }

    public void setAttributeCategories(List<AttributeCategory> attributeCategories) {
        this.attributeCategories = attributeCategories;
    }
}
