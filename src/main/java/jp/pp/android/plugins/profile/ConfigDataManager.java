package jp.pp.android.plugins.profile;

import android.content.Context;

/**
 * One config file the profile plugin syncs: its kind (1 default, 2 file, 3 qps, 4 db), the name
 * its profile ids start with, and the sync state (file name sent, profile id and data version
 * received, level 0 = not yet requested).
 */
public final class ConfigDataManager {

    private int configType;
    private String configName;
    private String filePath;
    private String fileName;
    private String profileId;
    private String dataVersion;
    private int level;

    public void useDefaultConfig(Context context) {
        configType = 1;
        configName = "default";
    }

    public void useQpsConfig(Context context, String name) {
        configType = 3;
        configName = name;
        filePath = name;
        fileName = name;
    }

    public void useSkdConfig(Context context, String name) {
        configType = 4;
        configName = name;
        filePath = name;
        fileName = name;
    }

    public int getConfigType() {
        return configType;
    }

    public String getConfigName() {
        return configName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return configType + ":" + configName + ":" + fileName;
    }
}
