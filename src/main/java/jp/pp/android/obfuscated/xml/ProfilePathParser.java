/*
 * Lists the paths and values held in a profile XML string. A SAX handler builds a chain of
 * PathNode objects linked through their parents for profile, axis and argument elements. The text
 * of an id element names the current node, and value texts are kept sorted by their index
 * attribute. A node is recorded when it closes, if it received at least one value element.
 * getPaths then renders each recorded node as its slash-joined path, a colon, and its values
 * joined by tabs.
 */
package jp.pp.android.obfuscated.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.pp.android.tccm.logging.Log;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class ProfilePathParser{
    private String xml = null;

    public ProfilePathParser(String xml) {
        this.xml = xml;
    }

    /**
     * 経路の一覧を列挙し
     * @return 失敗した場合null
     */
    public final String[] parseProfilePaths() {
        // Any failure, including a null xml string, returns null instead of a partial list.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            ProfileHandler handler = new ProfileHandler();
            ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes("utf-8"));
            reader.setContentHandler(handler);
            reader.parse(new InputSource(input));

            return handler.getPaths();
        } catch (Exception e) {
            return null;
        }
    }

    protected static final class ProfileHandler extends DefaultHandler {

        private ArrayList<String> paths = null;
        private StringBuilder text = null;

        /**
         * Element names are lowercased with the English locale before comparison, so matching
         * ignores case.
         */
        private final String[] tags = { "profile", "axis", "argument" };

        private PathNode root = null;

        private ArrayList<PathNode> nodes = null;

        private PathNode current = null;

        /**
         * The index of the value element being read; it is set at its start tag and used at its
         * end tag.
         */
        private int currentIndex;

        public ProfileHandler() {
            super();
            root = new PathNode();
            nodes = new ArrayList<PathNode>();
            current = root;
        }

        private boolean isTrackedTag(String name) {
            for (String tag : tags) {
                if (name.toLowerCase(Locale.ENGLISH).equals(tag)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Nodes appear in the order they closed, so children come before their parents. For
         * example, an axis with id "Age" holding an argument with id "20s" and values index 2 "b"
         * and index 1 "a" yields "/Age/20s:a\tb".
         */
        public final String[] getPaths() {
            paths = new ArrayList<String>();
            for (PathNode pn : nodes) {
                paths.add(pn.toString() + ":" + pn.joinValues());
            }
            return paths.toArray(new String[paths.size()]);
        }

        @Override
        public final void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            // Text is buffered only between the start and end of an id or value element; SAX may
            // deliver it in several chunks, hence the append.
            if (text != null) {
                text.append(new String(ch, start, length));
            }
        }

        @Override
        public final void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            // 値はインデックス順に並べて保持する
            if (localName.toLowerCase(Locale.ENGLISH).equals("id")) {
                // An id or value end tag without an open buffer is ignored.
                if (text == null){ return; }
                current.name = text.toString();
                text = null;
            }
            else if (localName.toLowerCase(Locale.ENGLISH).equals("value")) {
                if (text == null){ return; }
                current.insertValue(currentIndex, text.toString());
                text = null;
            }
            else if (isTrackedTag(localName)) {
                // Any node that saw a value element is recorded, even if the values are empty. The
                // current node then moves back to the parent.
                if (current.values != null) {
                    nodes.add(current);
                }
                current = current.parent;
            }
        }

        @Override
        public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if (isTrackedTag(localName)) {
                PathNode node = new PathNode();
                node.parent = current;
                current = node;
            }
            else if (localName.toLowerCase(Locale.ENGLISH).equals("id")) {
                text = new StringBuilder();
            } else if (localName.toLowerCase(Locale.ENGLISH).equals("value")) {
                text = new StringBuilder();
                if (current.values == null) {
                    current.values = new ArrayList<String>();
                }
                if (current.indexes == null) {
                    current.indexes = new ArrayList<Integer>();
                }
                // Without a numeric index attribute, the value gets a large default index, which
                // places it after all indexed values in arrival order.
                currentIndex = Integer.MAX_VALUE - 1;
                for (int i = 0; i < attributes.getLength(); i++) {
                    if ("index".equals(attributes.getLocalName(i).toLowerCase(Locale.ENGLISH))) {
                        String indexString = attributes.getValue(i);
                        int index;
                        try {
                            index = Integer.parseInt(indexString);
                            currentIndex = index;
                        } catch (Exception e) {
                            Log.e("ProfilePpathParser not numeric :");
                        }
                    }
                }
            }
        }

        public static final class PathNode {
            private PathNode parent = null;
            private String name = null;
            private ArrayList<String> values = null;
            private ArrayList<Integer> indexes = null;

            public final String joinValues() {
                StringBuilder sb = new StringBuilder();
                for (String v : values) {
                    if (sb.length() > 0) {
                        sb.append("\t");
                    }
                    sb.append(v);
                }
                return sb.toString();
            }

            public final void insertValue(int index, String value) {
                // Scans from the end for the last index that is less than or equal to the new one,
                // and inserts after it, so equal indexes keep arrival order. For example, [1,3]
                // plus 2 gives [1,2,3].
                for (int i = indexes.size() - 1; i >= 0; i --) {
                    Integer pivot = indexes.get(i);
                    if (pivot <= index) {
                        indexes.add(i + 1, index);
                        values.add(i + 1, value);
                        return;
                    }
                }
                indexes.add(0, index);
                values.add(0, value);
           }

            @Override
            public final String toString() {
                // 再帰的に表現するぜ
                StringBuilder sb = new StringBuilder();
                // Builds the path recursively through the parents. Empty names and the name "root"
                // add no segment.
                PathNode parent = this.parent;
                if (parent != null) {
                    sb.append(parent.toString());
                }
                if (!TextUtils.isEmpty(name) && !"root".equals(name)) {
                    sb.append("/").append(name);
                }
                return sb.toString();
            }
        }
    }
}
