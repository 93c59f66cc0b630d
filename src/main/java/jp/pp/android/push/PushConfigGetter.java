/*
 * Fetches the app's configuration as JSON in its constructor and exposes the parsed values as
 * public fields. The URL is built from the package name and passed through ServerUrl.route before
 * fetchUrl issues a GET. A null context, a non-200 status or a network error leaves every field at
 * its default. After a successful parse each key is read on its own, so one missing key does not
 * disturb the others. The package_priority list is turned into a name-to-level map.
 */
package jp.pp.android.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.syvomex.eq.tool.ServerUrl;
import jp.pp.android.obfuscated.util.ConditionUtil;
import jp.pp.android.tccm.logging.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * プッシュ通知の受信数などの設定情報を収集するクラス
 */
public final class PushConfigGetter {
    /**
     * In the int fields, -1 means the value was not received. PushConfigTable.updateConfig skips
     * such fields, and PushBatchDateTask skips the count update when this one is -1.
     */
    public int maxNoticeCount;
    public int syncStopFlag;
    public int pushIntervalTime;
    public int userPushIntervalTime;
    public int pushLimit;
    public String ngStartTime;
    public String ngEndTime;
    /**
     * Stays 0 when nothing was fetched or the body was not a JSON object, but becomes -1 when the
     * JSON parsed and lacked priority_level.
     */
    public int priorityLevel;
    /**
     * Stays null unless the response has a package_priority array.
     */
    public HashMap<String, Integer> packagePriorities;

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     */
    public PushConfigGetter(Context context) {
        maxNoticeCount = -1;
        syncStopFlag = -1;
        pushIntervalTime = -1;
        userPushIntervalTime = -1;
        pushLimit = -1;
        ngStartTime = null;
        ngEndTime = null;
        priorityLevel = 0;
        packagePriorities = null;

        // プッシュ通知の受信数などの設定情報を取得する
        if (context == null)
            return;

        String packageName = ConditionUtil.getPackageNameOrSandbox(context);

        // The package name fills both path segments.
        String url = "https://r.push-config.example/appconfig/" + packageName + "/" + packageName;
        Log.d("PPPushConfigGetter#PPPushConfigGetter url:" + url);
        String response = fetchUrl(ServerUrl.route(url), 3000);
        Log.d("PPPushConfigGetter#PPPushConfigGetter json:" + response);
        // Null means the request failed or did not return 200; all fields then keep the defaults
        // set above.
        if (response == null)
            return;

        // A body that is not a JSON object throws on the first line, before any field is set, so
        // the defaults survive.
        try {
            JSONObject configRespJs = new JSONObject(response);
            maxNoticeCount = getIntOrDefault(configRespJs, "max_notice_count");
            syncStopFlag = getIntOrDefault(configRespJs, "sdk_stop_flag");
            pushIntervalTime = getIntOrDefault(configRespJs, "push_interval_time");
            userPushIntervalTime = getIntOrDefault(configRespJs, "user_push_interval_time");
            pushLimit = getIntOrDefault(configRespJs, "push_limit");
            ngStartTime = getStringOrNull(configRespJs, "ng_start_time");
            ngEndTime = getStringOrNull(configRespJs, "ng_end_time");
            priorityLevel = getIntOrDefault(configRespJs, "priority_level");
            List<String> pkgPriorityList = getStringList(configRespJs, "package_priority");
            Log.d("PPPushConfigGetter#PPPushConfigGetter pkgPriorityList:" + pkgPriorityList);
            parsePackagePriorities(pkgPriorityList);
        } catch (JSONException e) {
            Log.d("PPPushConfigGetter", e);
        }
    }

    /**
     * A missing key, or a value org.json cannot read as an int, gives -1. A numeric string such as
     * "5" is coerced to 5 by getInt.
     */
    private static int getIntOrDefault(JSONObject json, String name) {
        try {
            return json.getInt(name);
        } catch (JSONException e) {
            Log.d("PPPushConfigGetter", e);
            return -1;
        }
    }

    /**
     * A missing key gives null.
     */
    private static String getStringOrNull(JSONObject json, String name) {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            Log.d("PPPushConfigGetter", e);
            return null;
        }
    }

    /**
     * Gives null when the key is absent or any read fails; a present empty array gives an empty
     * list.
     */
    private static List<String> getStringList(JSONObject json, String name) {
        List<String> list;
        try {
            list = new ArrayList<String>();
            if (json.has(name)) {
                JSONArray arry = json.getJSONArray(name);
                for (int i = 0; i < arry.length(); i++) {
                    list.add(arry.getString(i));
                }
            } else {
                list = null;
            }

        } catch (JSONException e) {
            Log.d("PPPushConfigGetter", e);
            list = null;
        }
        return list;
    }

    /**
     * Each entry has the form name/level, so "pkg/3" puts pkg → 3. Entries with no slash or more
     * than one, such as "pkg" or "a/b/3", are skipped, as are non-integer levels. A later
     * duplicate name overwrites the earlier level. A null list leaves the map null; an empty list
     * gives an empty map.
     */
    private void parsePackagePriorities(List<String> packagePriorityList) {
        if (packagePriorityList == null) {
            return;
        }
        packagePriorities = new HashMap<String, Integer>();
        for (String pri : packagePriorityList) {
            if (pri == null) {
                continue;
            }
            // "パッケージ名/優先度" の形式
            String[] pririories = pri.split("/");
            if (pririories == null || pririories.length != 2) {
                continue;
            }
            try {
                Integer level = Integer.valueOf(pririories[1]);
                packagePriorities.put(pririories[0], level);
            } catch (NumberFormatException nfe) {
                // Do Nothing.
            }
        }
    }

    /**
     * Returns the body decoded as UTF-8 only for status 200, otherwise null; any exception also
     * gives null. The connection manager is shut down in finally, after success or failure.
     */
    private static String fetchUrl(String url, int timeout) {

        String response;
        HttpClient client = null;
        try {
            client = new DefaultHttpClient();
            String lowerCasedProtocol = url.toLowerCase(Locale.ENGLISH);
            // The scheme test is case-insensitive; https URLs get the default SSL socket factory
            // on port 443.
            if (lowerCasedProtocol.startsWith("https")) {
                final Scheme httpsScheme = new Scheme("https", SSLSocketFactory.getSocketFactory(),
                        443);
                client.getConnectionManager().getSchemeRegistry().register(httpsScheme);
            }

            HttpParams params = client.getParams();
            // Connect and read timeouts are 3000 ms each.
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 3000);

            HttpRequestBase request = new HttpGet(url);
            HttpResponse resp = client.execute(request);

            int statusCode = resp.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                response = null;
            } else {
                response = EntityUtils.toString(resp.getEntity(), "UTF-8");
            }
        } catch (Exception e) {
            Log.e("PPPushConfigGetter", e);
            response = null;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return response;
    }

}
