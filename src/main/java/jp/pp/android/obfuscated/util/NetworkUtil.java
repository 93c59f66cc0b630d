package jp.pp.android.obfuscated.util;

import android.net.Proxy;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import jp.syvomex.eq.tool.ServerUrl;
import jp.pp.android.tccm.logging.Log;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public final class NetworkUtil {

    public static final class ProbeResult {
        public long elapsedMs;
        public int retryCount;
        public int statusCode;
    }

    private static String getLocalIpAddress() {
        final String DEFAULT_IP_ADDRESS = "";

        String ipAddress = DEFAULT_IP_ADDRESS;
        Enumeration<NetworkInterface> netIfs = null;
        try {
            netIfs = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            Log.e("IPアドレス取得に失敗しました。");
            ipAddress = DEFAULT_IP_ADDRESS;
            return ipAddress;
        }
        while (netIfs.hasMoreElements()) {
            NetworkInterface netIf = netIfs.nextElement();
            Enumeration<InetAddress> iNetAds = netIf.getInetAddresses();
            while (iNetAds.hasMoreElements()) {
                InetAddress iNetAd = iNetAds.nextElement();
                String hostAddress = iNetAd.getHostAddress();
                if (!DEFAULT_IP_ADDRESS.equals(hostAddress) && !"0.0.0.0".equals(hostAddress)) {
                    ipAddress = hostAddress;
                    break;
                }
            }
            if (!DEFAULT_IP_ADDRESS.equals(ipAddress)) {
                break;
            }
        }
        return ipAddress;
    }

    public static List<String> collectReachableKeys(HashMap<String, String> profileKey) {
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 5 * 1000);

        // 環境からプロキシを取得する：プロキシ設定の対応
        final String proxyHost = Proxy.getDefaultHost();
        final int proxyPort = Proxy.getDefaultPort();
        if (proxyHost != null && proxyPort != -1) {
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        HttpResponse res = null;
        List<String> urls = new ArrayList<String>();
        for (Map.Entry<String, String> entry : profileKey.entrySet()) {
            int statusCode = 0;
            try {
                res = client.execute(new HttpGet(ServerUrl.route(entry.getValue())));
                statusCode = res.getStatusLine().getStatusCode();
                res.getEntity().consumeContent();
            } catch (IllegalStateException e) {
                urls.add(entry.getKey());
            } catch (ClientProtocolException e) {
                // ステータスコードは0のまま
            } catch (IOException e) {
                // ステータスコードは0のまま
            }
            if (HttpStatus.SC_OK != statusCode) {
                break;
            }
            urls.add(entry.getKey());
        }
        client.getConnectionManager().shutdown();
        return urls;
    }

    public static List<String> filterSuccessfulPosts(final HashMap<String, String> profileKey) {
        final List<String> urls = new ArrayList<String>();
        for (Map.Entry<String, String> entry : profileKey.entrySet()) {
            final String[] userAgentInfo = entry.getValue().split(":", 3);
            boolean success = true;
            if (userAgentInfo.length >= 3 || "".equals(userAgentInfo[0])) {
                final String strUserAgent = userAgentInfo[1];

                final String strIpAddress = getLocalIpAddress();

                HttpsURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(userAgentInfo[2]);

                    // プロキシ設定
                    java.net.Proxy javaNetProxy = null;
                    final String proxyHost = Proxy.getDefaultHost();
                    final int proxyPort = Proxy.getDefaultPort();
                    if (proxyHost != null && proxyPort != -1) {
                        SocketAddress socketAddress = new InetSocketAddress(proxyHost, proxyPort);
                        javaNetProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, socketAddress);
                    }


                    connection = (HttpsURLConnection)(
                        javaNetProxy == null ?
                            url.openConnection() :
                            url.openConnection(javaNetProxy)
                    );

                    connection.setRequestMethod("POST");
                    connection.setInstanceFollowRedirects(true);
                    if (!TextUtils.isEmpty(strUserAgent)) {
                        connection.setRequestProperty("User-Agent", strUserAgent);
                    }
                    if (!TextUtils.isEmpty(strIpAddress)) {
                        connection.setRequestProperty("X-Forwarded-For", strIpAddress);
                    }
                    int TIME_OUT = 5 * 1000;
                    connection.setConnectTimeout(TIME_OUT);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    inputStream.read(new byte[2]);
                } catch (Exception e) {
                    success = false;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e("HttpsURLConnection close error!");
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            if (!success) {
                break;
            }
            urls.add(entry.getKey());
        }
        return urls;
    }

}
