package com.zalsavo.gojira.rulesengine;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrirel.profileengine.InvalidRuleException;
import com.zalsavo.rulesengine.RulesParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The settings of the rules engine: the rules file in use (set only once its rules parse) and
 * the values the rule runner keeps.
 */
public class RuleEngineConfig {

    private static final String RULES_FILE = "externalRulesFile";

    private final SharedPreferences prefs;

    public RuleEngineConfig(Context context) {
        this.prefs = context.getSharedPreferences("RuleEnginePrefs", Context.MODE_PRIVATE);
    }

    /** The rules in use, or null when there are none yet. */
    public InputStream getRulesStream() {
        String path = prefs.getString(RULES_FILE, null);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    public void setExternalRuleFile(String path) throws InvalidRuleException {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            new RulesParser().parseFromStream(in);
        } catch (IOException e) {
            throw new InvalidRuleException("Invalid rules in " + path, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        prefs.edit().putString(RULES_FILE, path).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void clear(String key) {
        prefs.edit().remove(key).apply();
    }
}
