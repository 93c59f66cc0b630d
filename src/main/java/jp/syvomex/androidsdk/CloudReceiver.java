/*
 * Receives C2DM broadcasts: registration results are reported through EQSSdk, and pushed messages
 * are URL-decoded and handled on a background thread. handleMessage reads the message JSON and
 * drops it when it has expired or its installed-app conditions fail. It may replace the message
 * with JSON fetched from iurl, then, by its act code, opens CloudActivityD with a pop-up, posts a
 * notification or launches an activity. Notifications are assembled by buildNotification and put
 * in a channel by toChannel. Any exception during handling is reported with the message id.
 */
package jp.syvomex.androidsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONException;

/**
 * C2DM サーバーからの情報を受け取るレシーバー
 * 
 */
public class CloudReceiver extends BroadcastReceiver {
    /**
     * handleMessage writes the literal 2 separately when checking ver and when adding sdkcloudver
     * to iurl, so changing this constant alone changes neither.
     */
    public static final int CLOUD_RECEIVER_MODULE_VERSION = 2;
    /**
     * One channel ID serves every notification this receiver posts, and toChannel creates the
     * channel with it each time.
     */
    static final String CHANNEL_ID = "esdk";

    /**
     * Reads a string of digits laid out as year(4) month(2) day(2) hour(2) minute(2) second(2)
     * into a Calendar that starts at the current moment. Each field is set only when the string is
     * long enough for it and its digits parse. For a 10-character string, year, month, day and
     * hour are set, while minute, second and millisecond keep their current values. Null returns
     * the current moment unchanged.
     */
    private static Calendar parseDate(String str) {
        Calendar calendar = Calendar.getInstance();
        if (str == null) return calendar;

        if (str.length() >= 4) {
            try {
                // A field whose characters are not digits is skipped on its own, so one bad field
                // does not stop the later ones.
                calendar.set(Calendar.YEAR, Integer.parseInt(str.substring(0, 4)));
            } catch (NumberFormatException e) {}
        }
        if (str.length() >= 6) {
            try {
                // Calendar months count from 0, so the text 03 becomes 2, which is March.
                calendar.set(Calendar.MONTH,
                        Integer.parseInt(str.substring(4, 6)) - 1);
            } catch (NumberFormatException e) {}
        }
        if (str.length() >= 8) {
            try {
                calendar.set(Calendar.DATE, Integer.parseInt(str.substring(6, 8)));
            } catch (NumberFormatException e) {}
        }
        if (str.length() >= 10) {
            try {
                calendar.set(Calendar.HOUR_OF_DAY,
                        Integer.parseInt(str.substring(8, 10)));
            } catch (NumberFormatException e) {}
        }
        if (str.length() >= 12) {
            try {
                calendar.set(Calendar.MINUTE,
                        Integer.parseInt(str.substring(10, 12)));
            } catch (NumberFormatException e) {}
        }
        if (str.length() >= 14) {
            try {
                calendar.set(Calendar.SECOND,
                        Integer.parseInt(str.substring(12, 14)));
            } catch (NumberFormatException e) {}
        }

        return calendar;
    }

    /**
     * C2DM サーバーからのメッセージを処理
     * 
     * @param message
     * @param context
     * @param appName
     *            パッケージ名
     */
    private void handleMessage(String message, Context context, String appName) {
        // Any null argument ends handling quietly, without the error report at the end.
        if (message == null || context == null || appName == null) return;
        BootBrowser bootBrowser = new BootBrowser();
        EQSSdk sdk = new EQSSdk(context, appName);
        // Stays 0 when the message has no mesID. It is both the notification ID passed to notify
        // and the id sent in error reports.
        int id = 0;
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("mesID")) {
                id = json.getInt("mesID");
            }
            // A message without ver is always handled. With ver, it is handled only when
            // JsonCodeChecker.containsCode accepts 2 for that array; otherwise nothing happens.
            if (!json.has("ver") || JsonCodeChecker.containsCode(2, json.getJSONArray("ver"))) {
                // Expiry check: when expchk is present the server's answer decides. Otherwise the
                // local clock is compared with exp as parsed by parseDate.
                if (json.has("exp")) {
                    boolean cancel = false;
                    String expdate = json.optString("exp");
                    if (json.has("expchk")) {
                        String expchk = json.getString("expchk");
                        // The exp value is appended as a query parameter, led by ? when expchk has
                        // no query yet and by & when it already has one.
                        String chkurl = expchk
                                        + ((expchk.indexOf('?') != -1) ? "&" : "?")
                                        + "exp=" + expdate;
                        HttpResponse response = (new SendSocket()).sendSocket(chkurl);
                        String text = null;
                        if (response != null && response.getStatusLine().getStatusCode() == 200) {
                            text = EntityUtils.toString(response.getEntity());
                        }
                        // Only a 200 response whose body is exactly 0 cancels. A failed request,
                        // another status or any other body lets the message through.
                        if (text != null && text.equals("0")) {
                            cancel = true;
                        }
                    } else if (Calendar.getInstance().after(parseDate(expdate))) {
                        cancel = true;
                    }
                    if (cancel) {
                        return;
                    }
                }
                // Targeting: each usr entry names an app package. typ 1 requires the package to be
                // installed and typ 2 requires it to be absent; the first entry that fails stops
                // handling. Entries with other typ values are ignored, and the installed-package
                // list is read once for all entries.
                if (json.has("usr")) {
                    List<String> appList = new InstalledApp().getInstalledPackList(context);
                    JSONArray usrs = json.getJSONArray("usr");
                    for (int i = 0, length = usrs.length(); i < length; i++) {
                        JSONObject usr = usrs.getJSONObject(i);
                        int type = usr.getInt("typ");
                        String app = usr.getString("app");
                        switch (type) {
                        case 1:
                            if (!appList.contains(app)) return;
                            break;
                        case 2:
                            if (appList.contains(app)) return;
                            break;
                        }
                    }
                }
                // When iurl yields JSON, that JSON is handled instead of this message and goes
                // through the same checks, and this message's own act never runs. A null fetch
                // falls back to this message.
                if (json.has("iurl")) {
                    String urlBase = json.optString("iurl");
                    String url = urlBase
                                    + ((urlBase.indexOf('?') == -1) ? "?" : "&")
                                    + "sdkcloudver=2";
                    JSONObject included = (new SendSocket()).getJSON(url);
                    if (included != null) {
                        handleMessage(included.toString(), context, appName);
                        return;
                    }
                }
                // act takes precedence over behave. With neither present, or with any value other
                // than 1, 2 or 3, nothing is shown or started.
                final int behave = json.optInt("act", json.optInt("behave", 0));
                switch (behave) {
                case 1:
                    if (json.has("POP_UP")) {
                        JSONObject notif = json.getJSONObject("POP_UP");
                        Intent intent = new Intent(context, CloudActivityD.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtra("POP_UP", notif.toString());
                        intent.putExtra("PACK", appName);
                        intent.putExtra("MESSAGE_ID", id);
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not
                        // an Activity. MULTIPLE_TASK lets each pop-up open in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(intent);
                    }
                    break;
                case 2:
                    /*
                     * 通知
                     */
                    if (json.has("notif")) {
                        NotificationManager notificationManager = (NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                        JSONObject notif = json.getJSONObject("notif");
                        // This Notification only carries the when time and the vibrate and sound
                        // settings into buildNotification, which builds the shown notification
                        // afresh from the same JSON.
                        Notification notification = new Notification(notif.getInt("ico"),
                                        notif.getString("tick"),
                                        System.currentTimeMillis());
                        PendingIntent contentIntent = null;
                        if (notif.has("clk")) {
                            JSONObject clk = notif.getJSONObject("clk");
                            Intent intent = null;
                            // A non-empty clk intent string is parsed and used as it is. Otherwise
                            // typ 2 views the url, typ 3 opens the pack/clas activity with
                            // ACTION_MAIN, and any other typ leaves an empty Intent.
                            if (clk.has("intent")) {
                                String intentStr = clk.getString("intent");
                                if (intentStr != null && intentStr.length() > 0) intent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
                            } else {
                                int clickType = clk.getInt("typ");
                                intent = new Intent();
                                switch (clickType) {
                                case 2:
                                    Uri uri = Uri.parse(clk.getString("url"));
                                    intent.setData(uri);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    break;
                                case 3:
                                    if (clk.has("pack")
                                                    && clk.has("clas")) {
                                        intent.setClassName(clk.getString("pack"),
                                                        clk.getString("clas"));
                                        intent.setAction(Intent.ACTION_MAIN);
                                    }
                                    break;
                                }
                            }
                            // 4294967296 is 2^32, so the request code is the low 32 bits of the
                            // current time read as an int. For 1000000000000 ms the remainder is
                            // 3567587328, which the cast turns into -727379968. The code changes
                            // from one millisecond to the next, so FLAG_CANCEL_CURRENT replaces
                            // only a PendingIntent with the same code.
                            long offset = Long.parseLong("4294967296");
                            contentIntent = PendingIntent
                                            .getActivity(context,
                                                            (int) (System
                                                                            .currentTimeMillis() % offset),
                                                            intent,
                                                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        }
                        // vib and alm must both be present, since a missing key throws and ends in
                        // the error report. Each turns its setting on only when it equals 1.
                        if (notif.getInt("vib") == 1)
                            notification.defaults |= Notification.DEFAULT_VIBRATE;
                        if (notif.getInt("alm") == 1)
                            notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                        // Rebuilds through buildNotification, so ico and tick are read again, and
                        // ttl and txt must also be present.
                        notification = buildNotification(context, notificationManager, notification, notif, contentIntent);
                        // 通知
                        notificationManager.notify(id, notification);
                    }
                    break;
                case 3:
                    /*
                     * アプリ起動
                     */
                    if (json.has("intent")) {
                        // Launch: a non-empty intent string is parsed and passed to
                        // BootBrowser.mStartActivity. Without an intent key, pack and clas are
                        // used only when both exist.
                        String intentStr = json.getString("intent");
                        if (intentStr != null && intentStr.length() > 0) {
                            bootBrowser.mStartActivity(
                                            Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME),
                                            context);
                        }
                    } else if (json.has("pack") && json.has("clas")) {
                        bootBrowser.mStartActivity(json.getString("pack"),
                                        json.getString("clas"), context);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // The error report carries the exception text and the message id, which is still 0 if
            // the failure came before mesID was read.
            sdk.send("CloudError", "&k=Error&v=" + e.toString()
                            + "&k=MessageID&v=" + id);
        }
    }

    /**
     * Builds the push notification from its JSON (icon, ticker, title, text) and the when, defaults
     * and sound set on base. It cancels itself when tapped and is put in the SDK's channel.
     */
    public static Notification buildNotification(Context context, NotificationManager manager, Notification base,
            JSONObject notif, PendingIntent contentIntent) throws JSONException {
        Notification notification = new Notification.Builder(context)
                        .setSmallIcon(notif.getInt("ico"))
                        .setTicker(notif.getString("tick"))
                        .setWhen(base.when)
                        .setDefaults(base.defaults)
                        .setSound(base.sound)
                        .setContentTitle(notif.getString("ttl"))
                        .setContentText(notif.getString("txt"))
                        .setContentIntent(contentIntent)
                        .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return toChannel(context, manager, notification);
    }

    /**
     * From Android 8 on a notification shows only in a channel: this puts it in the SDK's own
     * channel, named after the app.
     */
    public static Notification toChannel(Context context, NotificationManager manager, Notification notification) {
        // Below API 26 channels do not exist, and the notification is returned unchanged.
        if (Build.VERSION.SDK_INT < 26) return notification;
        // Called for every notification. Creating a channel whose ID already exists does not add a
        // second channel; it only refreshes the name from the app label.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getApplicationInfo().loadLabel(context.getPackageManager()),
                NotificationManager.IMPORTANCE_DEFAULT));
        // recoverBuilder rebuilds a builder from the finished notification so the channel ID can
        // be set afterwards, and a new Notification is returned.
        return Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL_ID).build();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            final String appName = context.getPackageName();
            EQSSdk sdk = new EQSSdk(context, appName);
            String action = intent.getAction();
            //REGISTER用
            if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
                // Registration result: an error extra takes precedence, and a registration_id is
                // sent to the server only when there is no error.
                String registrationId = intent
                                .getStringExtra("registration_id");
                String error = intent.getStringExtra("error");
                if (error != null) {
                    // C2DM サーバーへのレジストレーション失敗
                    // プリファレンスのエラー回数が 10 未満なら再登録し、回数を足す
                    MyPreferenceManager mpm = new MyPreferenceManager();
                    // On every error the count is read, compared, then stored one higher. A count
                    // of 9 still retries and stores 10; from 10 on, only RegistError is sent and
                    // the count keeps rising.
                    int sendCount = (Integer) mpm.getPreference("eCloudErr", context, 3);
                    if (sendCount < 10) (new Cloud()).send(context);
                    sdk.send("RegistError");
                    mpm.setPreference("eCloudErr", Integer.valueOf(++sendCount), context, 3);
                } else if (registrationId != null) {
                    // C2DM サーバーへのレジストレーション成功
                    Map<String, String> parameter = new HashMap<String, String>(2);
                    parameter.put("registration_id", registrationId);
                    sdk.send("SendRegistId", parameter);
                }
            } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
                // C2DM サーバーからの情報を受け取る部分
                final String message = URLDecoder.decode(intent.getStringExtra("message"), "UTF-8");
                // The expchk/iurl fetches are network I/O, which the receiver's (main) thread
                // refuses, so the message is handled in the background; goAsync keeps the
                // broadcast alive until it is done.
                final PendingResult pending = goAsync();
                // Each RECEIVE broadcast runs handleMessage once on the shared AsyncTask pool,
                // which has several threads, so several messages can be handled at the same time.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleMessage(message, context, appName);
                        } finally {
                            // finish sits in finally so the broadcast is released even when
                            // handleMessage throws something its own catch does not take.
                            if (pending != null) pending.finish();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
