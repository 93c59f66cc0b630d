package jp.pp.android.plugins.profile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the version of a config file (the text of its contentLine key="Version") and stops the
 * parse there by throwing, as VersionXmlParser expects.
 */
final class VersionXmlHandler extends DefaultHandler {

    private String version;
    private StringBuilder text;

    String getVersion() {
        return version;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Version".equals(attributes.getValue("key"))) {
            text = new StringBuilder();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (text != null) {
            version = text.toString().trim();
            throw new SAXException("version read");
        }
    }
}
