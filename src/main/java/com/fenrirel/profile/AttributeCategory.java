package com.fenrirel.profile;

/**
 * One category of a profile attribute and how likely it is.
 */
public class AttributeCategory {

    private String key;
    private Double likelihood;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Double getLikelihood() {
        return likelihood;
    }

    public void setLikelihood(Double likelihood) {
        this.likelihood = likelihood;
    }
}
