/*
 * Holds a profile tree and the ParamInfo records keyed by node path. parse builds both through
 * ProfileParser, and toXml writes them back as nested profile and axis elements. getRates reads
 * the integer Rate values of a node's children, and copy duplicates the tree while sharing the
 * records. Parameter keys are slash paths of ids below the root, such as "/x/y", and toXml
 * rebuilds the same keys while walking the tree.
 */
package jp.pp.android.obfuscated.profile;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.pp.android.tccm.logging.Log;

/*
 * Profile の木と、ノードのパスごとの ParamInfo を保持する class
 */
public final class ProfileTree {
	private ProfileNode root;

	private HashMap<String, ParamInfo> paramsByPath
		= new HashMap<String, ParamInfo>();

	public ProfileNode getRoot() {
		return root;
	}

	/**
	 * Builds the parameter fragment. Each parameter list is written with indexes 0, 1, ... in list
	 * order, and an inner or outer block appears only when its method id or default is non-empty,
	 * holding only the non-empty parts. For inner params ["a","b"] it writes inner_param index 0
	 * with a, then index 1 with b. Parameter text is appended without htmlEncode, unlike argument
	 * values.
	 */
	private static String paramInfoXml(ParamInfo info) {
		StringBuilder sb = new StringBuilder();
		//innerParams
		Integer cnt = 0;
		if (info.getInnerParams().size() > 0) {
			for (String s: info.getInnerParams()) {
				sb.append("<inner_param index=\"" + cnt.toString());
				sb.append("\">");
				sb.append(s);
				sb.append("</inner_param>");
				cnt++;
			}
		}

		if ( ! info.getInnerMethodId().equals("")
			|| ! info.getInnerDefault().equals("")) {
			sb.append("<inner>");
			if (! info.getInnerMethodId().equals("")) {
				sb.append("<methodId>");
				sb.append(info.getInnerMethodId());
				sb.append("</methodId>");
			}
			if (! info.getInnerDefault().equals("")) {
				sb.append("<default>");
				sb.append(info.getInnerDefault());
				sb.append("</default>");
			}
			sb.append("</inner>");
		}

		// outerParams
		cnt = 0;
		if (info.getOuterParams().size() > 0) {
			for (String s: info.getOuterParams()) {
				sb.append("<outer_param index=\"" + cnt.toString());
				sb.append("\">");
				sb.append(s);
				sb.append("</outer_param>");
				cnt++;
			}
		}

		if ( ! info.getOuterMethodId().equals("")
			|| ! info.getOuterDefault().equals("")) {
			sb.append("<outer>");
			if (! info.getOuterMethodId().equals("")) {
				sb.append("<methodId>");
				sb.append(info.getOuterMethodId());
				sb.append("</methodId>");
			}
			if (! info.getOuterDefault().equals("")) {
				sb.append("<default>");
				sb.append(info.getOuterDefault());
				sb.append("</default>");
			}
			sb.append("</outer>");
		}
		return sb.toString();
	}

	/**
	 * Writes each child profile with its id, the parameters stored under pathPrefix plus its id,
	 * its kind and its own children, recursing with the prefix extended by the id and "/". Each
	 * axis child is then written with the prefix plus its id. From root prefix "/", profile "x"
	 * holding axis "y" looks up "/x" and "/x/y". Children come out in HashMap order.
	 */
	private void appendProfiles(
		StringBuilder sb, ProfileNode profileNode, String pathPrefix) {

		if (sb == null || profileNode == null) {
			return;
		}

		ArrayList<ProfileNode> profiles = profileNode.getProfiles();
		for (int i = 0; i < profiles.size(); ++i) {
			sb.append("<profile>");

			if (!profiles.get(i).getId().equals("")) {
				sb.append("<id>");
				sb.append(profiles.get(i).getId());
				sb.append("</id>");
			}

			ParamInfo info = paramsByPath.get(pathPrefix + profiles.get(i).getId());
			if (info != null) {
				sb.append(paramInfoXml(info));
			}

			if (!TextUtils.isEmpty(profiles.get(i).getKind())) {
				sb.append("<kind>");
				sb.append(profiles.get(i).getKind());
				sb.append("</kind>");
			}

			appendProfiles(sb, profiles.get(i), pathPrefix + profiles.get(i).getId() + "/");

			sb.append("</profile>");
		}

		ArrayList<ProfileNode> axisNodes = profileNode.getAxisNodes();

		for (int j = 0; j < axisNodes.size(); ++j) {
			appendAxes(sb, axisNodes.get(j), pathPrefix + axisNodes.get(j).getId());
		}
	}

	/**
	 * pathPrefix already ends with this axis's id, so it serves as the parameter key unchanged.
	 * Argument and value indexes are list positions, which the parser's sorting restores on
	 * reading.
	 */
	private void appendAxes(StringBuilder sb, ProfileNode axisNode, String pathPrefix) {
		if (sb == null || axisNode == null) {
			return;
		}
		sb.append("<axis>");

		if (!axisNode.getId().equals("")) {
			sb.append("<id>");
			sb.append(axisNode.getId());
			sb.append("</id>");
		}

		ParamInfo info = paramsByPath.get(pathPrefix);
		if (info != null) {
			sb.append(paramInfoXml(info));
		}

		if (!TextUtils.isEmpty(axisNode.getKind())) {
			sb.append("<kind>");
			sb.append(axisNode.getKind());
			sb.append("</kind>");
		}

		ArrayList<ArrayList<String>> axes = axisNode.getAxes();
		for (int i = 0; i < axes.size(); ++i) {

			sb.append("<argument ");
			sb.append("index=\"");
			sb.append(i);
			sb.append("\">");

			for (int j = 0; j < axes.get(i).size(); ++j) {

				sb.append("<value ");
				sb.append("index=\"");
				sb.append(j);
				sb.append("\">");
				sb.append(TextUtils.htmlEncode(axes.get(i).get(j)));
				sb.append("</value>");
			}

			sb.append("</argument>");
		}

		ArrayList<ProfileNode> axisNodes = axisNode.getAxisNodes();
		for (int i = 0; i < axisNodes.size(); ++i) {
			appendAxes(sb, axisNodes.get(i), pathPrefix + "/" + axisNodes.get(i).getId());
		}

		sb.append("</axis>");
	}
	/**
	 * コンストラクタ<br>
	 */
	private ProfileTree() {
		// Placeholder root; parse and copy replace it.
		root = new ProfileNode();
		root.setId("root");
	}

	/**
	 * XMLから Profile インスタンスを生成して返す。
	 * @param xml ProfileのXML
	 * @return Profile
	 */
	public static ProfileTree parse(Context context, String xml) {

		if (xml == null) {
			return null;
		}

		// Any exception from parsing, including a malformed document, is logged with the input and
		// turns into a null result.
		try {
			ProfileParser parser = new ProfileParser(xml);
			ProfileTree profile = new ProfileTree();
			profile.root = parser.getRoot();

			profile.paramsByPath = parser.getParamsByPath();

			return profile;
		} catch (Exception e) {
			Log.e("PPProfile", "Can not create Profile with String " + xml, null, e, context);
		}

		return null;
	}

	/**
	 * 指定パスのノードの子が持つ /Rate の値を<code>HashMap</code>で返す。<br>
	 * @param	key		パス文字列
	 * @return	子のキーと Rate の値を格納した<code>HashMap</code>を返す。
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Integer> getRates(String key) {

		// Example: if the node at key has a child "A" whose first node holds a Rate axis with
		// values [["30"]], the result maps "A" to 30. Attribute keys, empty lists, missing Rate
		// values and non-numeric rates are skipped; a missing root or node gives null.
		ProfileNode rootNode = this.root;
		if (rootNode == null) {
			return null;
		}

		ProfileNode target = rootNode.getNode(key);
		if (target == null) {
			return null;
		}

		HashMap<String, Integer> result = new HashMap<String, Integer>();
		for (Map.Entry<String, Object> node : target.entrySet()) {
			String nodeKey = node.getKey();
			if (nodeKey.startsWith("/")) {
				continue;
			}
			Object nodeValue = node.getValue();

			if (nodeValue == null || !(nodeValue instanceof ArrayList)
				|| ((ArrayList<Object>) nodeValue).size() == 0) {
				continue;
			}

			ArrayList<ProfileNode> nodeList = ((ArrayList<ProfileNode>) nodeValue);

			// Only the first node of each child list is checked, and only the first value of its
			// first argument.
			ArrayList<ArrayList<String>> rateArguments =
				nodeList.get(0).getArguments("/Rate");
			if (rateArguments == null || rateArguments.size() == 0) {
				continue;
			}

			ArrayList<String> argumentsList = rateArguments.get(0);
			if (argumentsList == null || argumentsList.size() == 0) {
				continue;
			}

			String rate = argumentsList.get(0);
			Integer rateInt = null;
			try {
				rateInt = Integer.parseInt(rate);
			} catch (NumberFormatException nfe) {
				rateInt = null;
			}
			if (rateInt == null) {
				continue;
			}

			result.put(nodeKey, rateInt);
		}

		return result;
	}

	public String toXml() {
		// An axis root is written alone with prefix "/". A profile root always writes its id, even
		// when empty, and its own ParamInfo is not written.
		StringBuilder sb = new StringBuilder();

		// rootがAxisNodeだけを持ってるケースを考慮する
		if (!root.isProfile()) {
			appendAxes(sb, root, "/");
		} else {

		sb.append("<profile>");

		sb.append("<id>");
		sb.append(root.getId());
		sb.append("</id>");

		appendProfiles(sb, root, "/");

		sb.append("</profile>");
		}

		return sb.toString();
	}

	/*
	 * この Profile のParamInfo を取り出す
	 */
	public ParamInfo getParams(String path) {
		// Keys have the form "/x/y" produced by the parser.
		if (path == null) {
			return null;
		}
		return paramsByPath.get(path);
	}

	@SuppressWarnings("unchecked")
	public ProfileTree copy() {
		ProfileTree copied = new ProfileTree();
		copied.root = root.copy();
		// HashMap.clone is shallow, so both ProfileTree objects share the same ParamInfo objects. The
		// node tree is copied deeply.
		copied.paramsByPath = (HashMap<String, ParamInfo>) paramsByPath.clone();

		return copied;
	}
}
