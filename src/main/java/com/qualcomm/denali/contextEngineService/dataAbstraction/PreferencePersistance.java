package com.qualcomm.denali.contextEngineService.dataAbstraction;

/**
 * Stored settings: the plugin enable flags that override the configuration file.
 */
public interface PreferencePersistance {

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);

    void clear();
}
