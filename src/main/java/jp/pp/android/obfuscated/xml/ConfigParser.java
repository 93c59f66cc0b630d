/*
 * Reads a configuration XML string into an AppConfig with a pull parser. Three flags track whether
 * the parser is inside ppConfiguration, inside configuration, or inside an engine section.
 * Elements under configuration fill the matching AppConfig fields. A version element directly
 * under ppConfiguration sets the version only while no engine section is open. Any error stops the
 * parse, and the partly filled config is returned.
 */
package jp.pp.android.obfuscated.xml;

import android.util.Xml;

import jp.pp.android.obfuscated.model.AppConfig;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.tccm.logging.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * アプリケーション設定用クラス.
 */
public final class ConfigParser extends ByteSource {

    /**
     * 設定をパースする
     * @param content 設定XML
     */
    public ConfigParser(String content) {
        super(content);
    }
    
    
    /**
     * 設定をパースする
     * @param appId アプリのID
     * @return 失敗したら途中までのデータを返す
     */
    public final AppConfig parseConfig(String appId) {
        // Tag names are matched case-insensitively against these strings.
        String ppconfiguration = "ppConfiguration";
        String configuration = "configuration";
        String deviceId = "deviceId";
        String areaId = "areaId";
        String configUrl = "configUrl";
        String configUrlMaxLength = "configUrlMaxLength";
        String loggingUrl = "loggingUrl";
        String loggingMail = "loggingMail";
        String interestCategolyMaxRetention = "interestCategolyMaxRetention";
        String actionCount = "actionCount";
        String okCount = "okCount";
        String ngCount = "ngCount";
        String reactionCount = "reactionCount";
        String noreactionCount = "noreactionCount";
        String okProfileCount = "okProfileCount";
        String ngProfileCount = "ngProfileCount";
        String actionEngine = "actionEngine";
        String triggerEngine = "triggerEngine";
        String profileEngine = "profileEngine";
        String personalizingContents = "personalizingContents";
        String version = "version";
        
        AppConfig config = new AppConfig();
        config.appId = appId;
        // createdAt and appId are set before parsing, so even a failed parse returns them.
        config.createdAt = DateUtil.nowDateTimeMinutes();
        
        // パース
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(openContentStream(), "UTF-8");
            boolean flagPpconfiguration = false;
            boolean flagConfiguration = false;
            boolean flagVersion = false;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String targetString = parser.getName();
                        // Nothing is read until a ppConfiguration start tag has been seen.
                        if (targetString.equalsIgnoreCase(ppconfiguration)) {
                            flagPpconfiguration = true;
                        } else if (flagPpconfiguration) {
                            if (targetString.equalsIgnoreCase(configuration)) {
                                flagConfiguration = true;
                            } else if (flagConfiguration) {
                                // プロファイル設定
                                if (targetString.equalsIgnoreCase(deviceId)) {
                                    // nextText consumes through the element's end tag, so the
                                    // END_TAG branch below never sees these leaf elements.
                                    config.deviceId = parser.nextText();
                                } else if (targetString.equalsIgnoreCase(areaId)) {
                                    config.areaId = parser.nextText();
                                // 配信URL設定
                                } else if (targetString.equalsIgnoreCase(configUrl)) {
                                    config.configUrl = parser.nextText();
                                } else if (targetString.equalsIgnoreCase(configUrlMaxLength)) {
                                    // Non-numeric text throws here; the catch below ends parsing
                                    // and keeps the fields read so far.
                                    config.configUrlMaxLength = Integer.valueOf(parser.nextText());
                                // 送信ログURL設定
                                } else if (targetString.equalsIgnoreCase(loggingUrl)) {
                                    config.loggingUrl = parser.nextText();
                                } else if (targetString.equalsIgnoreCase(loggingMail)) {
                                    config.loggingMail = parser.nextText();
                                } else if (targetString.equalsIgnoreCase(interestCategolyMaxRetention)) {
                                    config.interestCategoryMaxRetention = Integer.valueOf(parser.nextText());
                                // エンジン設定
                                } else if (targetString.equalsIgnoreCase(actionCount)) {
                                    config.actionCount = Integer.valueOf(parser.nextText());
                                } else if (targetString.equalsIgnoreCase(okCount)) {
                                    config.okCount = Integer.valueOf(parser.nextText());
                                } else if (targetString.equalsIgnoreCase(ngCount)) {
                                    config.ngCount = Integer.valueOf(parser.nextText());
                                } else if (targetString.equalsIgnoreCase(reactionCount)) {
                                    config.reactionCount = Integer.valueOf(parser.nextText());
                                } else if (targetString.equalsIgnoreCase(noreactionCount)) {
                                    config.noreactionCount = Integer.valueOf(parser.nextText());
                                } else if (targetString.equalsIgnoreCase(okProfileCount)) {
                                    config.okProfileCount = Integer.valueOf(parser.nextText());
                                } else if (targetString.equalsIgnoreCase(ngProfileCount)) {
                                    config.ngProfileCount = Integer.valueOf(parser.nextText());
                                }
                            } else if (targetString.equalsIgnoreCase(version)
                                    && !flagVersion) {
                                config.version = parser.nextText();
                            } else if (targetString.equalsIgnoreCase(actionEngine)
                                    || targetString.equalsIgnoreCase(triggerEngine)
                                    || targetString.equalsIgnoreCase(profileEngine)
                                    || targetString.equalsIgnoreCase(personalizingContents)){
                                // Entering an engine section blocks version reading until its end
                                // tag arrives.
                                flagVersion = true;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String targetString1 = parser.getName();
                        if (targetString1.equalsIgnoreCase(ppconfiguration)) {
                            flagPpconfiguration = false;
                        } else if (flagPpconfiguration) {
                            if (targetString1.equalsIgnoreCase(configuration)) {
                                flagConfiguration = false;
                            } else if (targetString1.equalsIgnoreCase(actionEngine)
                                    || targetString1.equalsIgnoreCase(triggerEngine)
                                    || targetString1.equalsIgnoreCase(profileEngine)
                                    || targetString1.equalsIgnoreCase(personalizingContents)) {
                                // Closing any engine section re-enables version reading.
                                flagVersion = false;
                            }

                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // XML errors and number format errors both end the loop here; the config is returned
            // in whatever state it reached.
            Log.d("PPConfigParser.parseTCCMStatus() Error!", e);
        }
    
        return config;
    }
}
