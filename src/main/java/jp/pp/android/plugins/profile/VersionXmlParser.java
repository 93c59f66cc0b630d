/*
 * Parses one XML string with a SAX reader and a VersionXmlHandler to get a version string. The
 * result is read from the handler only when parsing ends in an exception; a parse that completes
 * normally returns null.
 */
package jp.pp.android.plugins.profile;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Version xmlの解析クラス
 */
public final class VersionXmlParser {

    private String xml = null;

    /**
     * コンストラクタ.<br>
     * 一つのVersion xmlをセット<br>
     *
     * @param xml XML
     */
    public VersionXmlParser(final String xml) {
        this.xml = xml;
    }

    /**
     * バージョンを解析します.<br>
     * 解析が例外で中断された時のみハンドラの値を返す。<br>
     *
     * @return プロファイルバージョン
     */
    public String parseVersion() {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        String version = null;
        VersionXmlHandler handler = null;
        try {
            XMLReader reader = factory.newSAXParser().getXMLReader();
            try {
                // External entities are turned off where the parser supports these features; if it
                // does not, the error is ignored and parsing goes on.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // 未対応のパーサではそのまま続行する
            }
            handler = new VersionXmlHandler();
            // A null xml throws here; because the handler already exists, whatever value it holds
            // is returned.
            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("utf-8"));
            reader.setContentHandler(handler);
            reader.parse(new InputSource(bais));
        } catch (Exception e) {
            if (handler != null) {
                version = handler.getVersion();
            }
        }
        return version;
    }
}
