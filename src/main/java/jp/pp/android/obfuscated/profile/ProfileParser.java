/*
 * Parses profile XML with SAX in its constructor, producing a ProfileNode tree and a map of
 * ParamInfo records by path. Each profile or axis start tag pushes a new node on nodeStack, plus a
 * new ParamInfo and tag-name frame. id, kind and argument/value elements fill the innermost open
 * node. On its end tag the node is added to its parent with addChild, or becomes the root once the
 * stack empties. Parameter elements fill the frame's ParamInfo; frames with content are saved with
 * a snapshot of nodeStack, and after parsing each snapshot becomes a slash path keying
 * paramsByPath.
 */
package jp.pp.android.obfuscated.profile;

import android.text.Html;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * XML Profile を ProfileNode の木に変換する SAX パーサークラス。<br>
 *
 */
public final class ProfileParser
extends DefaultHandler {
	private ProfileNode root;
	/**
	 * Open profile and axis nodes, outermost first; the first one is the root.
	 */
	private LinkedList<ProfileNode> nodeStack = new LinkedList<ProfileNode>();
	private ArrayList<String> currentArgument = null;
	/**
	 * textBuffer holds the text of the current element, prefixed with "index/" for value elements;
	 * rawText holds the raw text since the latest start tag.
	 */
	private StringBuilder textBuffer = new StringBuilder();

	/**
	 * Parallel lists: paths[i] is the node stack at the moment params[i] was saved.
	 */
	private ArrayList<LinkedList<ProfileNode>> paths = new ArrayList<LinkedList<ProfileNode>>();
	private ArrayList<ParamInfo> params = new ArrayList<ParamInfo>();
	private HashMap<String, ParamInfo> paramsByPath
		= new HashMap<String, ParamInfo>();
	private ArrayList<ParamInfo> paramStack
		= new ArrayList<ParamInfo>();

	/**
	 * One frame per open profile or axis, listing the names of the other elements open inside it;
	 * for example <axis><inner><methodid> gives the frame ["inner","methodid"].
	 */
	private	ArrayList<ArrayList<String>> tagStack
		= new ArrayList<ArrayList<String>>();
	private	StringBuilder rawText
		= new StringBuilder();

	public ProfileNode getRoot() {
		return root;
	}

	/**
	 * Blocks creating an instance without parsing.
	 */
	protected ProfileParser() {
		throw new UnsupportedOperationException();
	}

	public ProfileParser(String str) throws Exception {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		SAXParser parser = parserFactory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// 外部エンティティは読み込まない
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setContentHandler(this);
		ByteArrayInputStream bais =
			new ByteArrayInputStream(str.getBytes("utf-8"));

		InputSource oIs = new InputSource(bais);

		reader.parse(oIs);

		// The snapshots hold the live node objects, so the ids read here are those set during the
		// whole parse; a repeated path keeps the later record.
		for (int i = 0; i < paths.size(); ++i) {
			paramsByPath.put(pathOf(paths.get(i)), params.get(i));
		}
	}

	/**
	 * Example: a stack of root, node "x" and node "y" gives "/x/y", the key form ProfileTree uses
	 * when writing parameters back.
	 */
	private static String pathOf(LinkedList<ProfileNode> nodeStack) {
		StringBuffer path = new StringBuffer();
		// ひとつめがrootだから
		for ( int i = 1; i < nodeStack.size(); ++i) {
			// path の終端
			if (nodeStack.get(i).getId().equals("")) {
				break;
			}
			path.append("/");
			path.append(nodeStack.get(i).getId());
		}
		return path.toString();
	}

	/**
	 * Sorts "index/value" strings in place by the integer before the first "/", swapping
	 * out-of-order pairs; for example ["2/b", "0/a"] becomes ["0/a", "2/b"]. A prefix that is not
	 * an integer makes Integer.valueOf throw, which ends the parse.
	 */
	private static ArrayList<String> sortArgs(ArrayList<String> oArgs) {
		StringBuilder oSb = new StringBuilder();
		for (int i = 0; i < oArgs.size(); ++i) {
			for (int j = i + 1; j < oArgs.size(); ++j) {
				String[] oStr1 = oArgs.get(i).split("/");
				String[] oStr2 = oArgs.get(j).split("/");

				Integer iInt1 = Integer.valueOf(oStr1[0]);
				Integer iInt2 = Integer.valueOf(oStr2[0]);

				if (iInt1.intValue() > iInt2.intValue()) {
					oSb.append(oArgs.get(i));
					oArgs.set(i, oArgs.get(j));
					oArgs.set(j, oSb.toString());
					oSb.setLength(0);
				}
			}
		}
		return oArgs;
	}

	/**
	 * Turns a frame's element names into a slash path, e.g. ["inner","methodid"] into
	 * "/inner/methodid"; an empty frame gives "".
	 */
	private static String joinPath(ArrayList<String> curPath) {
		StringBuffer path = new StringBuffer();
		String[] arr = curPath.toArray(new String[curPath.size()]);
		for ( String e: arr) {
			path.append("/");
			path.append(e);
		}
		return path.toString();
	}

	public HashMap<String, ParamInfo> getParamsByPath() {
		return paramsByPath;
	}

	@Override
	public void characters(char[] oCh, int iStart, int iLength) {
		if (iLength == 0) {
			return;
		}
		// SAX may deliver one text in several chunks. Chunks are appended untrimmed to
		// textBuffer and rawText; the whole text is trimmed when its element closes.
		String oVal = new String(oCh, iStart, iLength);
		textBuffer.append(oVal);

		if (iLength == 0) {
			return;
		}
		String t = new String(oCh, iStart, iLength);
		rawText.append(t);
	}

	/**
	 * First records parameter text into the enclosing ParamInfo and pops frames, then updates the
	 * node tree; both halves switch on the same element names.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void endElement(String oUri, String oLocalName, String oQName) throws SAXException {

		if (oLocalName.equals("profile")
			|| oLocalName.equals("axis")) {

			if (paramStack.get(paramStack.size() - 1).hasContent()) {
				// The snapshot is taken before the closing node is popped below, so the saved path
				// ends with this node's own id.
				LinkedList<ProfileNode> list = (LinkedList<ProfileNode>)nodeStack.clone();
				paths.add(list);
				params.add(paramStack.get(paramStack.size() - 1));
			}

			paramStack.remove(paramStack.size() - 1 );
			tagStack.remove(tagStack.size() - 1 );
		} else {
			ParamInfo param = paramStack.get(paramStack.size() - 1);
			ArrayList<String> curlPath = tagStack.get(tagStack.size() - 1 );

			// Parameters take the untrimmed rawText rather than textBuffer, so the index prefix
			// added in startElement is not stored; ProfileTree renumbers them by list position
			// when writing.
			if ("/inner_param".equals(joinPath(curlPath))) {
				param.addInnerParam(rawText.toString());
			} else 
			if ("/inner/methodid".equals(joinPath(curlPath))) {
				param.setInnerMethodId(rawText.toString());
			} else 
			if ("/inner/default".equals(joinPath(curlPath))) {
				param.setInnerDefault(rawText.toString());
			} else 

			if ("/outer_param".equals(joinPath(curlPath))) {
				param.addOuterParam(rawText.toString());
			} else 
			if ("/outer/methodid".equals(joinPath(curlPath))) {
				param.setOuterMethodId(rawText.toString());
			} else 
			if ("/outer/default".equals(joinPath(curlPath))) {
				param.setOuterDefault(rawText.toString());
			}
			// Pops this element's name so the frame again matches the elements still open.
			curlPath.remove(curlPath.size() - 1 );
		}

		if (oLocalName.equals("profile")
			|| oLocalName.equals("axis")) {
			if (nodeStack.size() == 0) {
				throw new SAXException("missed start tag:<" + oLocalName + "> ");
			}

			ProfileNode current = nodeStack.removeLast();

			if (nodeStack.size() == 0) {
				this.root = current;
			} else {
				ProfileNode parent = nodeStack.getLast();
				parent.addChild(current);
			}

		} else if (oLocalName.equals("argument")) {
			if (currentArgument != null && currentArgument.size() > 0) {

				// Sorting by the index prefix puts values in document index order. Splitting with
				// limit 2 then strips only the prefix, so "1/a/b" keeps "a/b". Arguments with no
				// values are not added.
				currentArgument = sortArgs(currentArgument);
				for (int i = 0; i < currentArgument.size(); ++i) {
					String[] aValues = currentArgument.get(i).split("/", 2);
					currentArgument.set(i, aValues[1]);
				}

				if (nodeStack.size() == 0) {
					throw new SAXException("profile format is not right!");
				}
				ProfileNode oAxis = nodeStack.getLast();
				// getAxes stores the value list on first use, which is what makes the innermost
				// open node an axis node.
				ArrayList<ArrayList<String>> Axes = oAxis.getAxes();
				Axes.add(currentArgument);
			}
			currentArgument = null;

		} else if (oLocalName.equals("id")) {
			if (nodeStack.size() == 0) {
				throw new SAXException("profile format is not right!");
			}
			nodeStack.getLast().setId(textBuffer.toString().trim());

		} else if (oLocalName.equals("kind")) {
			if (nodeStack.size() == 0) {
				throw new SAXException("profile format is not right!");
			}
			nodeStack.getLast().setKind(textBuffer.toString().trim());

		} else if (oLocalName.equals("value")) {
			// Decodes entities written by TextUtils.htmlEncode in ProfileTree.
			String oText = textBuffer.toString();
			// Trims only the text after the index separator, keeping the prefix intact; for <value
			// index="1"> holding " abc " the buffer "1/ abc " becomes "1/abc".
			int iSep = oText.indexOf('/');
			currentArgument.add(Html.fromHtml(oText.substring(0, iSep + 1)
				+ oText.substring(iSep + 1).trim()).toString());
		}
	}

	@Override
	public void startElement(String oUri, String oLocalName, String oQName, Attributes oAttrs) throws SAXException {
		// Clearing here means textBuffer holds only text after the latest start tag, so id, kind
		// and value elements must hold plain text.
		textBuffer.setLength(0);
		ProfileNode oNode = null;
		if (oLocalName.equals("profile")) {
			oNode = new ProfileNode();

		} else if (oLocalName.equals("axis")) {
			oNode = new ProfileNode();

		} else if (oLocalName.equals("argument")) {
			currentArgument = new ArrayList<String>();

		} else if (oLocalName.equals("value")) {
			// Values without an index attribute get 9999, so they sort after lower indexes.
			textBuffer.append(oAttrs.getValue("index") != null ?
				oAttrs.getValue("index") : "9999");
			textBuffer.append("/");
		} else {
			oNode = null;
		}

		if (oNode != null) {
			nodeStack.addLast(oNode);
		}

		rawText.setLength(0);

		if (oLocalName.equals("profile") ||
			oLocalName.equals("axis")) {

			// A nested profile or axis gets its own ParamInfo and frame, so its parameters never
			// mix with the enclosing element's.
			paramStack.add(new ParamInfo());

			tagStack.add(new ArrayList<String>());
		} else {
			tagStack.get(tagStack.size() - 1 ).add(oLocalName);

			if ("/inner_param".equals(joinPath(tagStack.get(tagStack.size() - 1 )))) {
				textBuffer.append(oAttrs.getValue("index"));
				textBuffer.append("/");
			} else 
			if ("/outer_param".equals(joinPath(tagStack.get(tagStack.size() - 1 )))) {
				textBuffer.append(oAttrs.getValue("index"));
				textBuffer.append("/");
			}
		}
	}
}
