package com.zalsavo.gojira.rulesengine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The version of the rules downloaded last ("" before the first download) and the file they
 * were stored in.
 */
public class RulesSharedPrefrencesWrapper {

    private static final String VERSION = "rulesVersion";
    private static final String FILE = "externalRulesFile";

    private final SharedPreferences prefs;

    public RulesSharedPrefrencesWrapper(Context context) {
        this.prefs = context.getSharedPreferences("RuleEnginePrefs", Context.MODE_PRIVATE);
    }

    public String getRulesVersion() {
        return prefs.getString(VERSION, "");
    }

    public void setRulesVersion(String version) {
        prefs.edit().putString(VERSION, version).apply();
    }

    public String getExternalRulesFilename() {
        return prefs.getString(FILE, null);
    }
}
