package com.dorrizo.usercontext.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The time zone last sent to the server, and the times of the recent time zone changes.
 */
public class TimeZoneStore {

  private static final String CHANGES = "timeZoneChanges";
  private static final String LAST = "lastTimeZone";

  private final SharedPreferences prefs;

  public TimeZoneStore(Context context) {
    this.prefs = context.getSharedPreferences("com.dorrizo.usercontext.timezone", Context.MODE_PRIVATE);
  }

  public List<Long> getTimeZoneChanges() {
    List<Long> changes = new ArrayList<Long>();
    String stored = prefs.getString(CHANGES, "");
    for (String time : stored.split(",")) {
      if (time.length() > 0) {
        changes.add(Long.valueOf(time));
      }
    }
    return changes;
  }

  public void setTimeZoneChanges(List<Long> changes) {
    StringBuilder stored = new StringBuilder();
    for (Long time : changes) {
      if (stored.length() > 0) {
        stored.append(',');
      }
      stored.append(time);
    }
    prefs.edit().putString(CHANGES, stored.toString()).apply();
  }

  public String getLastTimeZone() {
    return prefs.getString(LAST, null);
  }

  public void markTimeZoneUpdated() {
    prefs.edit().putString(LAST, TimeZone.getDefault().getID()).apply();
  }
}
