/*
 * Provides two static helpers over XML strings. extractXmlValue runs XmlPathExtractor and returns
 * the serialized elements found at a slash-separated path. findContent parses one content XML with
 * ContentParser, keeps the first content, and attaches its campaigns, the extraction date and
 * pdaId.
 */
package jp.pp.android.obfuscated.xml;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.model.AdContent;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class XmlContentFinder {

    /**
     * XML内部から経路指定で値を取得する
     * @param xml 対象のXML
     * @param rule 経路
     * @return 見つからなかった場合null
     */
    public static final String extractXmlValue(String xml, String rule) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();            
            XmlPathExtractor handler = new XmlPathExtractor(rule);
            ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes("utf-8"));
            reader.setContentHandler(handler);
            // Registering the handler as a lexical handler lets CDATA boundaries and comments
            // reach the extractor, so they are reproduced in the result.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            reader.parse(new InputSource(input));
            return handler.getResult();
        } catch (Exception e) {
            // Any parse or encoding failure, or a null argument, returns null, the same value as
            // "path not found".
            return null;
        }
    }
    
    /**
     * 価値のあるコンテンツのみを抽出する
     * @param xml コンテンツのXML
     * @return 価値がない場合はnull
     */
    public static final AdContent findContent(String xml, String pdaId, String appId, String baseUrl, String extractionDate) {
        // コンテンツ
        ContentParser parser = new ContentParser(xml, baseUrl, null, baseUrl);
        // Only the first parsed content is kept; an empty result returns null.
        List<AdContent> result = parser.parseContents(xml);
        if (!result.isEmpty()) {
            AdContent content = result.get(0);
            content.extractionDate = extractionDate;
            // Campaigns come from the same parser, driven by the content's id, destination URL and
            // filter. Each campaign gets pdaId as its pcId, as the content does.
            content.campaigns = parser.parseCampaigns(content.contentId, content.destinationUrl, content.filter);
            content.pcId = pdaId;
            for (AdCampaign campaign : content.campaigns) {
                campaign.pcId = pdaId;
            }
            return content;
        }
        else {
            return null;
        }
    }
  
}
