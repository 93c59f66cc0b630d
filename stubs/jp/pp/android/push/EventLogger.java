/*
 * Stand-in for the analytics the push layer reports to (events jp.pp.action.CONTENT_PUSH and
 * jp.pp.action.CONTENT_CLICK). The analytics service can't be had: events are kept in memory only.
 */
package jp.pp.android.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class EventLogger {

    private static final List<String> events = new ArrayList<String>();

    private EventLogger() {
    }

    public static synchronized void logEvent(Context context, String action, String contentId, long time,
            String title, String detail, String link, String clientParameter) {
        events.add(action + "," + contentId);
    }

    /** The events logged so far, "action,contentId", oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
