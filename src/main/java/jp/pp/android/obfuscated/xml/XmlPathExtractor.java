/*
 * Serializes XML text back out for elements found at a slash-separated path from the document
 * root. depth counts open elements. matchDepth counts how many leading path segments the current
 * chain of open elements matches. Once every segment matches, start tags, text, CDATA, comments
 * and end tags are appended to one shared builder until the matched element closes. Every match in
 * the document is appended to that same builder, so two matches give "<b>x</b><b>y</b>".
 */
package jp.pp.android.obfuscated.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlPathExtractor extends DefaultHandler implements LexicalHandler {

    private StringBuilder result = null;
    private String[] pathSegments = null;
    private int depth = 0;
    private int matchDepth = 0;
    private boolean inCDATA = false;

    /**
     * Leading and trailing slashes are removed, so "/a/b/" becomes ["a","b"]. Segments are
     * compared case-insensitively with local names.
     */
    public XmlPathExtractor(String path) {
        super();
        // Pathは１段階目からはじまること
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        this.pathSegments = path.split("/");
        this.depth = 0;
        this.matchDepth = 0;
    }

    /**
     * 経路を含むXML要素を返す
     * 
     * @return 見つからなかった場合null
     */
    public final String getResult() {
        // Returns null when nothing matched; an empty matched element still yields "<b></b>".
        return result != null ? result.toString() : null;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text is kept only inside a match. Outside CDATA, each of the five special characters
        // is written as its entity. CDATA text is appended as it is.
        if (matchDepth >= pathSegments.length) {
            if (result != null) {
                String c = new String(ch, start, length);
                if (!inCDATA) {
                    c = escape(c);
                }
                result.append(c);
            }
        }
    }

    @Override
    public final void comment(char[] ch, int start, int length) throws SAXException {
        // Comments inside a match are copied verbatim.
        if (matchDepth >= pathSegments.length) {
            if (result != null) {
                result.append("<!--");
                result.append(new String(ch, start, length));
                result.append("-->");
            }
        }
    }

    @Override
    public final void endCDATA() throws SAXException {
        // The flag is cleared on every CDATA end, even outside a match, so later text is escaped
        // again.
        inCDATA = false;
        if (matchDepth >= pathSegments.length) {
            if (result != null) {
                result.append("]]>");
            }
        }
    }

    @Override
    public final void endDTD() throws SAXException {
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (matchDepth >= pathSegments.length) {
            if (result != null) {
                result.append("</");
                // End tags, like start tags, are written with the local name, so namespace
                // prefixes are dropped.
                result.append(localName);
                result.append(">");
            }
        }
        // Clamping matchDepth to the new depth reopens matching once a matched element or
        // partial-match ancestor closes. For path "a/b", closing the first b lets a sibling b
        // match again.
        depth--;
        if (matchDepth > depth) {
            matchDepth = depth;
        }
    }

    @Override
    public final void endEntity(String name) throws SAXException {
    }

    @Override
    public final void startCDATA() throws SAXException {
        inCDATA = true;
        if (matchDepth >= pathSegments.length) {
            if (result != null) {
                result.append("<![CDATA[");
            }
        }
    }

    @Override
    public final void startDTD(String name, String publicId, String systemId)
            throws SAXException {
    }

    @Override
    public final void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        
        // A segment can match only when all of its ancestors matched (matchDepth == depth), so
        // <a><c><b/></c></a> does not match "a/b".
        if (matchDepth == depth) {
            if (depth < pathSegments.length) {
                if (localName.equalsIgnoreCase(pathSegments[depth])) {
                    matchDepth ++;
                }
            }
        }
        
        depth++;
        // The builder is created at the first match, which lets getResult report no match as null.
        if (matchDepth >= pathSegments.length) {
            if (result == null) {
                result = new StringBuilder();
            }
            result.append("<");
            result.append(localName);
            if (attributes.getLength() > 0) {
                // Attributes are written inside single quotes, with the special characters in
                // the values written as entities.
                for (int i =0; i < attributes.getLength(); i ++) {
                    result.append(" ");
                    result.append(attributes.getLocalName(i));
                    result.append("='");
                    result.append(escape(attributes.getValue(i)));
                    result.append("'");
                }
            }
            result.append(">");
        }
    }


    @Override
    public final void startEntity(String name) throws SAXException {
    }

    /**
     * "&" is replaced first so that the entities produced by the later replacements are not
     * escaped again. For example, "a<b" gives "a&lt;b" rather than "a&amp;lt;b".
     */
    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
