package com.zalsavo.faar.service.user.account;

import com.zalsavo.faar.protocol.User;

import java.util.UUID;

/**
 * Allows code to obtain appropriate user credentials, either from the UserCache or as fallback
 * random credentials.
 */
public final class UserCredentials {

    private final UserCache userCache;
    private String randomPassword;
    private String fallbackEmail;
    private final String suffix;


    /**
     * Constructs with the UserCache, and random fallback setup.
     */
    public UserCredentials(UserCache userCache, String applicationId, String emailSuffix) {
        this.userCache = userCache;
        this.suffix = emailSuffix;

        // Fallback values are fixed once per instance. With applicationId "42" and a clock of 123,
        // the email is "42123" plus the suffix.
        String fallbackEmailPrefix =
                applicationId + System.currentTimeMillis();
        this.randomPassword = UUID.randomUUID().toString();
        this.fallbackEmail = fallbackEmailPrefix + emailSuffix;
    }

    /**
     * The user's email if available, otherwise returns our fallback.
     */
    public String getEmail() {
        // The cache is read on every call, so a user cached later takes precedence over the
        // fallback.
        User user = userCache.getUser();
        if (user != null) {
            return user.getEmail();
        } else {
            return fallbackEmail;
        }
    }

    /**
     * The user's password if available, otherwise returns our fallback.
     */
    public String getPassword() {
        // The password follows the same rule as getEmail.
        User user = userCache.getUser();
        if (user != null) {
            return user.getPassword();
        } else {
            return randomPassword;
        }
    }
}
