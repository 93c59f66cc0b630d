package com.zalsavo.faar.service.profile;

/**
 * Turns the generation of the device's profile on and off (off for good once the user is
 * deleted, until turned on again).
 */
public class ProfileService {

    private final ProfileGenerator generator;

    public ProfileService(ProfileGenerator generator) {
        this.generator = generator;
    }

    public void enableProfiling() {
        generator.setEnabled(true);
    }

    public void disableProfiling() {
        generator.setEnabled(false);
    }

    public void onUserDeleted() {
        generator.setEnabled(false);
    }
}
