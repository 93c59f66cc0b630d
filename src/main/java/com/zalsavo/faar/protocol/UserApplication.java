package com.zalsavo.faar.protocol;

/**
 * An application the user is registered with, and its organization.
 */
public class UserApplication {

    private Long applicationId;
    private Long organizationId;
    private boolean subscriptionPermission;
    private boolean valid;

    public Long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isSubscriptionPermission() {
        return subscriptionPermission;
    }

    public void setSubscriptionPermission(boolean subscriptionPermission) {
        this.subscriptionPermission = subscriptionPermission;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
