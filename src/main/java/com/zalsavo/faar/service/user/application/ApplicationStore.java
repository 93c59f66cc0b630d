package com.zalsavo.faar.service.user.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.protocol.UserApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's applications as last fetched, kept in the preferences.
 */
public class ApplicationStore {

    private static final String KEY = "applications";

    private final SharedPreferences prefs;
    private final JsonMapper mapper = new JsonMapper();

    public ApplicationStore(Context context) {
        this.prefs = context.getSharedPreferences("com.zalsavo.faar.applications", Context.MODE_PRIVATE);
    }

    public List getApplications() {
        String json = prefs.getString(KEY, null);
        if (json == null) {
            return new ArrayList<UserApplication>();
        }
        try {
            return new ArrayList<UserApplication>(Arrays.asList(mapper.readArray(UserApplication.class, json)));
        } catch (Exception e) {
            return new ArrayList<UserApplication>();
        }
    }

    public void setApplications(List<UserApplication> applications) {
        try {
            prefs.edit().putString(KEY, mapper.writeValueAsString(applications)).apply();
        } catch (Exception e) {
            prefs.edit().remove(KEY).apply();
        }
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
