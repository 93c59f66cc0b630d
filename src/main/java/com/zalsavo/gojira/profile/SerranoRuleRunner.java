/*
 * Runs the rules engine over Denali data to build this device's Profile, and keeps it enciphered
 * in RuleEngineConfig along with separately stored custom attributes. The constructor loads any
 * persisted profile. updateProfile later reads the rules stream, builds a new profile, merges the
 * stored custom attributes into it and hands it to persistProfile. Every cipher and decipher call
 * is seeded with the device's ANDROID_ID. Saving or deleting the profile notifies the single
 * RuleRunnerListener, so setListener must be called before either.
 */
package com.zalsavo.gojira.profile;

import android.content.Context;
import android.provider.Settings;

import com.fenrirel.json.MySphereMapperFactory;
import com.fenrirel.profile.CustomAttributes;
import com.fenrirel.profile.Profile;
import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.gojira.denali.DenaliServiceWrapper;
import com.zalsavo.gojira.rulesengine.RuleEngineConfig;
import com.zalsavo.gojira.rulesengine.RulesEngine;
import com.zalsavo.gojira.rulesengine.SimulatePluggedInBatteryStatus;
import com.zalsavo.gojira.rulesengine.datasources.impl.DenaliDataSourceImpl;
import com.zalsavo.gojira.util.CryptoUtil;
import com.zalsavo.rulesengine.RulesParser;

import java.io.IOException;
import java.io.InputStream;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Takes the contents of the rules file and parses it, producing the Profile for this device.
 * 
 */
public class SerranoRuleRunner {

    /**
     * Custom attributes are stored under their own key, so deleting the profile leaves them in
     * place.
     */
    private static final String SERRANO_CUSTOM_ATTRIBUTE_KEY = "SerranoCustom";
    private static final String SERRANO_PROFILE_KEY = "SerranoProfile";
    private static final TaggedLogger privateLogger =
            LoggerFactory.getLogger(SerranoRuleRunner.class.getName());
    private static final PrefixedLogger publicLogger =
            ErrorLoggerFactory.getLogger(SerranoRuleRunner.class.getName());
    /**
     * Single listener, used without a null check in deleteProfile and persistProfile.
     */
    private RuleRunnerListener listener;
    /**
     * Used only outside profile creation; it stays null until setBatteryStatusProvider is called.
     */
    private BatteryStatusProvider batteryStatusProvider;
    private final DenaliServiceWrapper denaliServiceWrapper;
    private final RuleEngineConfig ruleEngineConfig;
    private final Context context;
    private Profile profile;

    /**
     * Constructor for a Serrano Rule Runner.
     * 
     * @param context - Phone Context
     * @param ruleEngineConfig - Rules Engine Config manager
     * @param denaliServiceWrapper - Denali Service Wrapper
     */
    public SerranoRuleRunner(Context context, RuleEngineConfig ruleEngineConfig,
            DenaliServiceWrapper denaliServiceWrapper) {
        this.context = context;
        this.denaliServiceWrapper = denaliServiceWrapper;
        this.ruleEngineConfig = ruleEngineConfig;
        // Runs last because retrieveProfile reads context and ruleEngineConfig. The profile is
        // null when nothing is stored or when the stored value cannot be read.
        this.profile = retrieveProfile();
    }

    /**
     * During profile creation the stored provider is replaced by a new
     * SimulatePluggedInBatteryStatus instance. Otherwise the field is returned as is, which may be
     * null.
     */
    private BatteryStatusProvider getBatteryStatusProvider(
            final boolean duringProfileCreation) {
        if (duringProfileCreation) {
            publicLogger
                    .info("Ignoring battery status during profile creation");
            return new SimulatePluggedInBatteryStatus();
        } else {
            return this.batteryStatusProvider;
        }
    }

    private String getSeed(Context context) {

        // The device's ANDROID_ID string; every cipher and decipher call in this class takes it as
        // the seed.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    /**
     * Returns null when the config has no rules stream, which updateProfile treats as nothing to
     * do. Parse failures throw IOException to the caller.
     */
    private RulesParser getRuleIterator() throws IOException {

        InputStream in = this.ruleEngineConfig.getRulesStream();

        if (in != null) {

            RulesParser rules = new RulesParser();
            rules.parseFromStream(in);

            return rules;

        } else {
            publicLogger.error("No rules available");
            return null;
        }

    }

    private Profile retrieveProfile() {

        JsonMapper mapper = MySphereMapperFactory.create();

        String encryptedAttributes = this.ruleEngineConfig
                .getString(SERRANO_PROFILE_KEY);

        Profile oldProfile = null;
        if (encryptedAttributes != null) {
            privateLogger.debug("Read profile: " + encryptedAttributes);

            try {
                String decryptedProfile;

                // Reading tries the non-final key first, matching how saveProfile writes, and
                // falls back to the final key below.
                boolean useFinalKey = false;
                CryptoUtil cryptoUtil = new CryptoUtil(useFinalKey);
                decryptedProfile = cryptoUtil.decipher(getSeed(this.context),
                        encryptedAttributes);

                oldProfile = mapper.readValue(Profile.class, decryptedProfile);
            } catch (Exception e) {
                // The first exception is kept so it can be logged together with the retry failure.
                publicLogger.error("Could not parse persisted profile - retrying");

                // If deciphering and mapping did not work, retry with other key
                try {
                    String decryptedProfile;
                    // Second attempt, with the final key; if it also fails, both errors are logged
                    // and the profile stays null.
                    boolean useFinalKey = true;
                    publicLogger.debug("Retrying profile parse");
                    CryptoUtil cryptoUtil = new CryptoUtil(useFinalKey);
                    decryptedProfile = cryptoUtil.decipher(getSeed(this.context),
                            encryptedAttributes);

                    oldProfile = mapper.readValue(Profile.class, decryptedProfile);

                    // if we get here, it worked
                    publicLogger.debug("Retry succeeded");

                } catch (Exception retryException) {
                    // Log both the original and the retry failure
                    publicLogger.error("Could not parse persisted profile", e);
                    publicLogger.error("Could not parse persisted profile", retryException);
                }
            }

        } else {
            privateLogger.debug("No persisted profile!");
        }

        // Custom attributes are reloaded from their own key and overwrite those inside the stored
        // profile, but only when both exist.
        CustomAttributes attributes = getCustomAttributes();
        if (attributes != null && oldProfile != null) {
            oldProfile.setCustomAttributes(attributes);
        }

        return oldProfile;

    }

    /**
     * Deletes the Profile
     */
    public void deleteProfile() {
        // Memory and storage are cleared before notifying, so the listener sees getProfile()
        // return null.
        this.profile = null;
        this.ruleEngineConfig.clear(SERRANO_PROFILE_KEY);
        this.listener.profileUpdated(this);
    }

    /**
     * Gets the Custom Attributes
     * @return deserialized custom attributes object
     */
    public CustomAttributes getCustomAttributes() {
        // Reads and deciphers storage on every call; nothing is cached.
        return retrieveCustomAttributes();
    }

    /**
     * Gets the locally stored profile
     * @return reference to a profile
     */
    public Profile getProfile() {
        return this.profile;
    }

    /**
     * Writes with the non-final key, the only key retrieveCustomAttributes tries when reading.
     */
    private void saveCustomProfileAttributes(final String customAttributes) throws Exception {

        String customAttributesToPersist;

        boolean useFinalKey = false;
        CryptoUtil cryptoUtil = new CryptoUtil(useFinalKey);
        customAttributesToPersist = cryptoUtil.cipher(getSeed(
                this.context), customAttributes);

        privateLogger.debug("Saving custom attributes: " + customAttributesToPersist);

        this.ruleEngineConfig.setString(SERRANO_CUSTOM_ATTRIBUTE_KEY,
                customAttributesToPersist);

    }

    private void saveProfile(final String profile) throws Exception {

        String profileToPersist;

        // The profile is always saved with the non-final key; the final key is used only as a
        // fallback when reading.
        boolean useFinalKey = false;
        CryptoUtil cryptoUtil = new CryptoUtil(useFinalKey);
        profileToPersist = cryptoUtil.cipher(getSeed(
                this.context), profile);

        privateLogger.debug("Saving profile: " + profileToPersist);

        this.ruleEngineConfig.setString(SERRANO_PROFILE_KEY,
                profileToPersist);

    }

    /**
     * Saves the Custom Attributes
     * @param customAttributes custom attributes object
     */
    public void persistCustomAttributes(CustomAttributes customAttributes) {
        // A serialization failure is logged and leaves serializedAttributes null, so nothing is
        // saved.
        String serializedAttributes = null;

        try {
            JsonMapper mapper = MySphereMapperFactory.create();
            serializedAttributes = mapper.writeValueAsString(customAttributes);
        } catch (Exception e) {
            publicLogger.error("Failed to serialize custom attributes profile as a Json object",
                    e);
        }

        if (serializedAttributes != null) {
            try {
                saveCustomProfileAttributes(serializedAttributes);
                publicLogger.info("Custom attributes updated");
            } catch (Exception e) {
                publicLogger.error(
                        "Could not process custom attributes - not persisted ", e);
            }
        }
    }

    /**
     * Saves the Profile
     * @param newProfile profile object
     */
    public void persistProfile(Profile newProfile) {
        String serializedAttributes = null;

        try {
            JsonMapper mapper = MySphereMapperFactory.create();
            serializedAttributes = mapper.writeValueAsString(newProfile);
        } catch (Exception e) {
            publicLogger.error("Failed to serialize profile as a Json object",
                    e);
        }

        if (serializedAttributes != null) {
            try {
                // Saving runs before the field is set and the listener is called, so a cipher or
                // storage failure leaves the in-memory profile unchanged and sends no
                // notification.
                saveProfile(serializedAttributes);
                this.profile = newProfile;
                this.listener.profileUpdated(this);
                publicLogger.info("Profile updated");
            } catch (Exception e) {
                publicLogger.error(
                        "Could not encrypt profile - Profile not persisted ", e);
            }
        }
    }

    /**
     * Returns null when no attributes are stored or when they cannot be deciphered or parsed.
     * Unlike the profile, no second key is tried.
     */
    public CustomAttributes retrieveCustomAttributes() {
        String encCustomAttributes = this.ruleEngineConfig
                .getString(SERRANO_CUSTOM_ATTRIBUTE_KEY);
        if (encCustomAttributes != null) {
            privateLogger.debug("Read custom Attributes: " + encCustomAttributes);

            JsonMapper mapper = MySphereMapperFactory.create();

            try {
                String customAttributes;

                boolean useFinalKey = false;
                CryptoUtil cryptoUtil = new CryptoUtil(useFinalKey);
                customAttributes = cryptoUtil.decipher(getSeed(
                        this.context), encCustomAttributes);

                return mapper.readValue(CustomAttributes.class, customAttributes);
            } catch (Exception e) {
                publicLogger
                        .error("Could not parse persisted custom attributes", e);
            }
        } else {
            privateLogger.info("No persisted custom attributes!");
        }
        return null;
    }

    /**
     * Sets reference to the battery status provider
     * @param batteryStatusProvider
     */
    public void setBatteryStatusProvider(final BatteryStatusProvider batteryStatusProvider) {
        this.batteryStatusProvider = batteryStatusProvider;
    }

    /**
     * Sets the listener for profile changes
     * @param listener Rule Runner listener
     */
    public void setListener(RuleRunnerListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the profile
     * @param generatedProfile - Profile object
     */
    public void setProfile(Profile generatedProfile) {
        // Sets only the in-memory profile; nothing is saved and the listener is not notified.
        this.profile = generatedProfile;
    }

    /**
     * Updates the profile from the rules engine
     * 
     * @param duringProfileCreation - are we in profile creation
     * @throws Exception the exception
     */
    public void updateProfile(final boolean duringProfileCreation) throws Exception {

        publicLogger.info("Updating profile...");

        // Exceptions from getting the service or parsing the rules propagate to the caller.
        DenaliDataSourceImpl dataSource = new DenaliDataSourceImpl(
                this.denaliServiceWrapper.getDenaliService());

        RulesParser rules = getRuleIterator();

        if (rules != null) {
            privateLogger.debug("Have rules...");

            // Outside profile creation this passes the stored provider, which is null unless
            // setBatteryStatusProvider has run.
            RulesEngine engine = new RulesEngine(dataSource, rules, getBatteryStatusProvider(duringProfileCreation));

            Profile generatedProfile = engine.createProfile();

            // A null result returns early, keeping the current profile and its stored copy and
            // sending no notification.
            if (generatedProfile == null) {
                publicLogger.debug("No profile created");
                return;
            }

            // Add the custom attributes
            CustomAttributes customAttributes = getCustomAttributes();
            // Stored custom attributes replace any the engine produced before the profile is
            // persisted.
            if (customAttributes != null) {
                generatedProfile.setCustomAttributes(customAttributes);
            }

            persistProfile(generatedProfile);

        }

    }

    /**
     * Listener that can be regsitered and will get callbacks when the profile changes.
     * 
     */
    public interface RuleRunnerListener {
        /**
         * Method to be implemented that will get a callback when the profile is updated
         * @param ruleRunner - Serrano Rule Runner
         */
        public void profileUpdated(SerranoRuleRunner ruleRunner);
    }

}
