package com.dorrizo.usercontext.protocol;

import java.util.Map;

public class PlaceAttributes {

    private Map<String, String> attributes;

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

  public PlaceAttributes() {
  }

  public PlaceAttributes(Map<String, String> attributes) {
    this.attributes = attributes;
  }
}
