package com.dorrizo.usercontext.protocol;

/**
 * What triggered a content delivery: a time or a place (its id).
 */
public class Trigger {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

  public enum TYPE {
    TIME, PLACE
  }
}
