package com.zalsavo.faar.protocol;

/**
 * An application as the server describes it.
 */
public class Application {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
