/*
 * Builds a URL-encoded query from the session id, app id, action, device model, mode and app
 * version, and sends it to a tracking host. The send overloads first put caller pairs into a
 * builder. startRequest then stores that builder and the action in the shared query and action
 * fields before starting AdFetchTask. buildQuery appends the standard fields to whatever query
 * holds at that moment. boot instead clears query and opens the built link in a browser, once per
 * install. getSessionId asks the server for an id when UserId has none stored, and isUser caches a
 * server flag in the "ESDK" preferences file.
 */
package jp.syvomex.androidsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class EQSSdk {
    protected static final String SERVER_HOST = "https://tracking.example/";
    protected static final String SERVER_HOST_QR = "https://service.example/";

    private String action;
    private String mode;
    private String appId;
    private String sessionId;
    /**
     * Shared by startRequest, boot and buildQuery: it holds the caller's pairs until buildQuery
     * appends the standard fields after them.
     */
    private StringBuilder query;

    /**
     * Set by boot from the chosen browser package to 15000, 3000, 6000 or otherwise 5000; it stays
     * 0 until boot picks a browser.
     */
    int browserTimeout = 0;

    /**
     * Parallel lists filled by boot, so index i in both describes the same activity that can open
     * a web link.
     */
    private List packageNames;
    private List activityNames;
    String browserPackage;
    String browserClass;
    Context context;
    Activity activity;

    /**
     * boot works only with this form, because boot returns at once when activity is null; context
     * is the application context, or stays null for a null activity.
     */
    public EQSSdk(Activity activity, String appId) {
        this.activity = activity;

        if (activity != null)
            this.context = activity.getApplicationContext();

        this.appId = appId;
    }

    /**
     * Leaves activity null, so boot does nothing for an instance made here.
     */
    public EQSSdk(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Appends to this.query instead of a new builder, so any k1/p1 pairs already placed there by
     * send() come first. Calling it twice on the same builder repeats every field. Example:
     * session "abc", appId "12", action "open", with no model, mode or version, gives "abc&..." as
     * "r1=abc&a1=12&x1=open&v1=20&d1=1". Every value is URL-encoded by appendParam.
     */
    final String buildQuery() throws IOException {
        UserData userData = new UserData();
        UserId userId = new UserId();

        if (this.query == null)
            this.query = new StringBuilder();

        // Also caches the id in sessionId, which getSessionId returns from then on instead of
        // looking it up again.
        this.sessionId = userId.getUserId(this.context);
        String model = android.os.Build.MODEL;
        String[] version = userData.getAppVersion(this.context);
        // Index 1 of the array from UserData is sent as o1; a null array means no o1 pair.
        String strVersionName = version != null ? version[1] : null;

        appendParam("r1", this.sessionId, this.query);
        appendParam("a1", this.appId, this.query);
        appendParam("x1", this.action, this.query);
        appendParam("h1", model, this.query);
        appendParam("e1", this.mode, this.query);
        appendParam("o1", strVersionName, this.query);
        appendParam("v1", "20", this.query);
        appendParam("d1", "1", this.query);

        return this.query.toString();
    }

    /**
     * A null or empty value drops the whole pair, key included. "&" goes only between pairs, never
     * first. The value is URL-encoded, so spaces, "&" or "=" in it reach the server intact.
     */
    private static void appendParam(String key, String value, StringBuilder query) {
        if (value != null && value.length() > 0) {
            if (query.length() > 0)
                query.append("&");

            // UTF-8 is always supported on the platform, so the catch is not reached in practice.
            try {
                query.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
    }

    /**
     * Appends a k1/p1 pair. An empty value drops the whole pair, so no key is sent without its
     * value.
     */
    private static void appendPair(String key, String value, StringBuilder query) {
        // value must not be null; callers pass String.valueOf results, which turn a null element
        // into the text "null".
        if (value.length() > 0) {
            appendParam("k1", key, query);
            appendParam("p1", value, query);
        }
    }

    /**
     * A missing appId or action returns silently and no task starts. action and query are stored
     * on this instance before AdFetchTask receives it, so they are in place when the task runs.
     */
    private void startRequest(String action, StringBuilder param) {
        if (this.appId == null || this.appId.length() == 0)
            return;

        if (action == null || action.length() == 0)
            return;

        this.action = action;
        this.query = param;

        AdFetchTask adFetchTask = new AdFetchTask(this);
        adFetchTask.execute();
    }

    public void boot(String type) {
        if (this.activity == null || type == null)
            return;

        this.action = type;

        MyNetworkState myNetworkState = new MyNetworkState();

        if (!myNetworkState.isConnected(this.context))
            return;

        MyPreferenceManager myPreferenceManager = new MyPreferenceManager();
        // BOOTED is read as an int that defaults to -1 when unset, and it is written as 1 after
        // the launch is posted, so the browser step runs at most once per install.
        int booted = ((Integer) myPreferenceManager.getPreference("ESDK", "BOOTED", this.context,
                3)).intValue();

        // Runs only when BOOTED is still unset and the starting intent carries no from_esdk int
        // extra.
        if (booted == -1 && activity.getIntent().getIntExtra("from_esdk", -1) == -1) {
            try {
                // The query resolves every activity able to view an http link, which gives the
                // list of installed browsers.
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.co.jp"));
                PackageManager pm = activity.getPackageManager();
                List ril = pm.queryIntentActivities(browser, 0);
                int index = -1;

                packageNames = new ArrayList();
                activityNames = new ArrayList();

                Iterator it = ril.iterator();

                while (it.hasNext()) {
                    ResolveInfo ri = (ResolveInfo) it.next();
                    String packageName = ri.activityInfo.packageName;
                    packageNames.add(packageName);
                    activityNames.add(ri.activityInfo.name);
                }

                ActivityManager am = (ActivityManager) this.context
                        .getSystemService(this.context.ACTIVITY_SERVICE);
                // Prefers a browser among the five most recent tasks; the first task whose package
                // is in packageNames wins.
                List tasks = am.getRecentTasks(5, ActivityManager.RECENT_WITH_EXCLUDED);
                Iterator iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    RecentTaskInfo recentTask = (RecentTaskInfo) iterator.next();
                    ActivityInfo ai = recentTask.baseIntent.resolveActivityInfo(pm, 0);

                    if (ai != null && packageNames.contains(ai.packageName)) {
                        this.browserPackage = ai.packageName;
                        this.browserClass = ai.name;
                        break;
                    }
                }

                // Fallback is com.android.browser if it was resolved, else the first resolved
                // activity; an empty list throws here, and the catch ends boot.
                if (this.browserPackage == null) {
                    index = packageNames.indexOf("com.android.browser");

                    if (index >= 0) {
                        this.browserPackage = "com.android.browser";
                        this.browserClass = (String) activityNames.get(index);
                    } else {
                        this.browserPackage = (String) packageNames.get(0);
                        this.browserClass = (String) activityNames.get(0);
                    }
                }

                if (this.browserPackage.equals("org.mozilla.firefox"))
                    this.browserTimeout = 15000;
                else if (this.browserPackage.equals("com.android.browser")
                        || this.browserPackage.equals("mobi.mgeek.TunnyBrowser"))
                    this.browserTimeout = 3000;
                else if (this.browserPackage.equals("com.opera.mini.android"))
                    this.browserTimeout = 6000;
                else
                    this.browserTimeout = 5000;

                // Cleared so the link carries only the standard fields and no pairs left over from
                // an earlier send.
                this.query = null;
                String os = buildQuery();
                String link = SERVER_HOST + "?" + os;
                DelayedLaunchHandler delayedLaunchHandler = new DelayedLaunchHandler(this, link);

                // Posts message 1 to a DelayedLaunchHandler built with this instance and the link;
                // BOOTED is set right after, so a later boot skips this block.
                delayedLaunchHandler.sendEmptyMessage(1);
                myPreferenceManager.setPreference("ESDK", "BOOTED", Integer.valueOf(1), this.context, 3);

            } catch (Exception e) {
            }
        }
    }

    public String getSessionId(Activity activity) {
        if (activity == null)
            return null;
        return getSessionId(activity.getApplicationContext());
    }

    /**
     * The lookup order is the cached sessionId, then the id stored by UserId, then a server
     * request with action "issueID" whose SAVE_UID is stored. It returns "" rather than null when
     * all of these fail, and null only for a null context.
     */
    public String getSessionId(Context context) {
        if (context == null) {
            return null;
        } else if (this.sessionId != null && this.sessionId.length() > 0) {
            return this.sessionId;
        }

        UserId userId = new UserId();
        String uid = null;

        try {
            uid = userId.getUserId(context);

            if (uid == null || uid.length() == 0) {
                // Overwrites action, so the field keeps "issueID" until the next send or boot sets
                // it again.
                this.action = "issueID";
                String url = SERVER_HOST + "?" + buildQuery();
                SendSocket sendSocket = new SendSocket();
                // A null reply throws on json.has, and the catch leaves uid null, which ends as
                // "".
                JSONObject json = sendSocket.getJSON(url);

                if (json.has("SAVE_UID")) {
                    uid = json.getString("SAVE_UID");
                    userId.setUserId(uid, context);
                }
            }
        } catch (Exception e) {
        }

        if (uid == null)
            uid = "";
        return uid;
    }

    /**
     * EQSUSER caches the server's eqs value, and -1 means unset. A reply that is stored stops
     * further requests, while a null reply gives false without caching, so the next call asks
     * again. Only eqs 1 gives true.
     */
    public boolean isUser() {
        if (this.context == null)
            return false;

        MyPreferenceManager myPreferenceManager = new MyPreferenceManager();
        int eqs = ((Integer) myPreferenceManager.getPreference("ESDK", "EQSUSER", this.context, 3))
                .intValue();

        if (eqs < 0) {
            sessionId = getSessionId(this.context);
            if (sessionId == null || sessionId.length() == 0) {
                return false;
            }
            SendSocket sendSocket = new SendSocket();
            try {
                StringBuilder url = new StringBuilder();
                // Package name and session id are appended as they are, without URL encoding.
                url.append(SERVER_HOST_QR).append("api/user").append("?p=")
                        .append(this.context.getPackageName()).append("&u=").append(this.sessionId);
                JSONObject json = sendSocket.getJSON(url.toString());

                if (json == null)
                    eqs = 0;
                else {
                    eqs = json.getInt("eqs");

                    myPreferenceManager.setPreference("ESDK", "EQSUSER", Integer.valueOf(eqs),
                            this.context, 3);
                }
            } catch (Exception e) {
            }
        }

        return eqs == 1;
    }

    /**
     * The empty builder means only the standard fields are sent.
     */
    public void send(String action) {
        StringBuilder query = new StringBuilder();
        startRequest(action, query);
    }

    /**
     * Keeps only "k=" and "v=" pieces, renamed to k1 and p1, and drops the rest. Example:
     * "k=a&v=1&x=2" gives "k1=a&p1=1". Values are taken as plain text and encoded when appended.
     */
    public void send(String action, String str) {
        StringBuilder query = new StringBuilder();

        if (str != null && str.length() > 0) {
            String[] params = str.split("&");

            if (params != null) {
                for (String s : params) {
                    String value;
                    String key;

                    if (s.startsWith("k=")) {
                        value = s.substring(2);
                        key = "k1";
                    } else if (s.startsWith("v=")) {
                        value = s.substring(2);
                        key = "p1";
                    } else {
                        continue;
                    }

                    appendParam(key, value, query);
                }

            }
        }

        startRequest(action, query);
    }

    /**
     * Keys are key0, key1, … by position; for example values [5, null] give
     * k1=key0&p1=5&k1=key1&p1=null.
     */
    public void send(String action, List values) {
        StringBuilder query = new StringBuilder();

        if (values != null && !values.isEmpty()) {
            int L = values.size();
            for (int i = 0; i < L; i++) {
                String key = "key" + i;
                String value = String.valueOf(values.get(i));

                appendPair(key, value, query);
            }
        }

        startRequest(action, query);
    }

    /**
     * Pairs are sent only when both lists are non-empty and of equal size; otherwise the request
     * still goes out, with no pairs.
     */
    public void send(String action, List keys, List values) {
        StringBuilder query = new StringBuilder();

        if (keys != null && !keys.isEmpty() && values != null && !values.isEmpty()
                && keys.size() == values.size()) {
            int L = keys.size();
            for (int i = 0; i < L; i++) {
                String key = String.valueOf(keys.get(i));
                String value = String.valueOf(values.get(i));

                appendPair(key, value, query);
            }
        }

        startRequest(action, query);
    }

    /**
     * Unlike the list forms, this calls appendParam directly, so an empty value still sends its k1
     * key alone; pair order follows the map's iteration order.
     */
    public void send(String action, Map m) {
        StringBuilder query = new StringBuilder();

        if (m != null && !m.isEmpty()) {

            Set set = m.entrySet();
            Iterator it = set.iterator();

            while (it.hasNext()) {
                Map.Entry me = (Map.Entry) it.next();
                String key = String.valueOf(me.getKey());
                String value = String.valueOf(me.getValue());

                appendParam("k1", key, query);
                appendParam("p1", value, query);
            }
        }

        startRequest(action, query);

    }

    /**
     * Each float becomes text by String.valueOf, for example 1.5f gives "1.5", and the Object[]
     * form does the rest; a null array throws here.
     */
    public void send(String action, float[] param) {
        int L = param.length;
        String[] strArray = new String[L];

        for (int i = 0; i < L; i++) {
            String s = String.valueOf(param[i]);
            strArray[i] = s;
        }

        send(action, strArray);

    }

    /**
     * Same as the float form; for example 7 gives "7".
     */
    public void send(String action, int[] param) {
        int L = param.length;
        String[] strArray = new String[L];

        for (int i = 0; i < L; i++) {
            String s = String.valueOf(param[i]);
            strArray[i] = s;
        }

        send(action, strArray);

    }

    /**
     * Keys are key0, key1, … as in the List form, so a null or empty array sends no pairs.
     */
    public void send(String action, Object[] param) {
        StringBuilder query = new StringBuilder();

        if (param != null && param.length > 0) {

            int L = param.length;
            for (int i = 0; i < L; i++) {
                String key = "key" + i;
                String value = String.valueOf(param[i]);

                appendPair(key, value, query);
            }
        }

        startRequest(action, query);

    }

    /**
     * Only the values are converted; the Object[] pair form sends no pairs when the key and value
     * lengths differ.
     */
    public void send(String action, Object[] key, float[] value) {
        int L = value.length;
        String[] strArray = new String[L];

        for (int i = 0; i < L; i++) {
            String s = String.valueOf(value[i]);
            strArray[i] = s;
        }

        send(action, key, strArray);

    }

    public void send(String action, Object[] key, int[] value) {
        int L = value.length;
        String[] strArray = new String[L];

        for (int i = 0; i < L; i++) {
            String s = String.valueOf(value[i]);
            strArray[i] = s;
        }

        send(action, key, strArray);

    }

    public void send(String action, Object[] keyArray, Object[] valueArray) {
        StringBuilder query = new StringBuilder();

        if (keyArray != null && keyArray.length > 0 && valueArray != null && valueArray.length > 0
                && keyArray.length == valueArray.length) {

            int L = keyArray.length;
            for (int i = 0; i < L; i++) {
                String key = String.valueOf(keyArray[i]);
                String value = String.valueOf(valueArray[i]);

                appendPair(key, value, query);
            }
        }

        startRequest(action, query);

    }

    /**
     * Sent as e1 by the next buildQuery; null or empty leaves e1 out.
     */
    public void setM(String mode) {
        this.mode = mode;
    }

}
