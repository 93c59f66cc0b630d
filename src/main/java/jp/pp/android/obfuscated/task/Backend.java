package jp.pp.android.obfuscated.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import jp.pp.android.obfuscated.database.TccmStatusDao;
import jp.pp.android.tccm.logging.Log;
import jp.syvomex.eq.tool.ServerUrl;

/**
 * The SDK back end the jobs talk to: the config URL of the SDK configuration (tccm_status), with
 * the request kind as "api" parameter. Without a configured URL nothing is sent.
 */
final class Backend {

    private Backend() {
    }

    /** POSTs the form parameters; returns the body of a 200 answer, else null. */
    static byte[] post(Context context, String api, Map<String, String> params) {
        ArrayList<Object> remote = TccmStatusDao.getRemoteConfig(context);
        String base = remote == null || remote.size() < 2 ? null : (String) remote.get(1);
        if (TextUtils.isEmpty(base)) {
            Log.d("Backend: no config url for " + api);
            return null;
        }
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String url = base + (base.contains("?") ? "&" : "?") + "api=" + Uri.encode(api);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUrl.route(url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.build().getEncodedQuery() == null ? new byte[0]
                    : form.build().getEncodedQuery().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toByteArray();
        } catch (Exception e) {
            Log.d("Backend#post " + api, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
