package jp.pp.android.plugins.profile;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import jp.pp.android.tccm.logging.Log;
import jp.syvomex.eq.tool.ServerUrl;

/** Fetches one batch of config data and hands the XML to ConfigXmlHandler. */
final class ConfigDownloader {

    private final ArrayList<ConfigDataManager> configList;

    ConfigDownloader(ArrayList<ConfigDataManager> configList) {
        this.configList = configList;
    }

    void download(String url, Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUrl.route(url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("ConfigDownloader: status " + connection.getResponseCode());
                return;
            }
            InputStream in = connection.getInputStream();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(new ConfigXmlHandler(configList, context));
            reader.parse(new InputSource(in));
            in.close();
        } catch (Exception e) {
            Log.d("ConfigDownloader#download", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
