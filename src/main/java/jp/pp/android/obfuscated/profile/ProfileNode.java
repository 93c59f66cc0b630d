/*
 * Represents one node of a profile tree as a HashMap: keys starting with "/" hold attributes (id,
 * kind and the axis value lists), and every other key maps to a list of child nodes sharing that
 * id. A node holding the /key_axis entry is an axis node, and any other node is a profile. Path
 * methods split "/a/b" into elements, descend through the first node of each intermediate list and
 * act on the list under the last element. getProfiles and getAxisNodes cache the children split by
 * kind; putPath and addChild mark that cache stale, while plain HashMap put or remove calls do
 * not.
 */
package jp.pp.android.obfuscated.profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Profile の木のノード。
 * /key_axis を持つノードは AxisNode、持たないノードは Profile として扱う。
 *
 */
@SuppressWarnings("unchecked")
public final class ProfileNode
extends HashMap<String, Object> {
	private static final long serialVersionUID = -6377120449619700921L;

	/**
	 * Builds a ProfileNode tree from a plain map. For an axis map only the id, kind and value
	 * lists are kept, and each inner list is cloned. For any other map, list values are read as
	 * lists of maps converted one by one (a null element stays null), ProfileNode values are
	 * converted recursively, and every other value is shared as is.
	 */
	public static ProfileNode fromMap(HashMap<String, Object> map) {
		if (map == null) {
			return null;
		}

		ProfileNode pn = new ProfileNode();

		//AxisNode
		if (map.containsKey("/key_axis")) {
			pn.setId((String) map.get("/key_profile_id"));
			pn.setKind((String) map.get("/key_profile_kind"));

			ArrayList<ArrayList<String>> axis = (ArrayList<ArrayList<String>>)
				map.get("/key_axis");
			// Treats an absent value list as empty so the copy loop below still yields an axis
			// node.
			if (axis == null) {
				axis = new ArrayList<ArrayList<String>>();
			}

			ArrayList<ArrayList<String>> copyAxis = new ArrayList<ArrayList<String>>();
			for (ArrayList<String> arr : axis) {
				copyAxis.add((ArrayList<String>) arr.clone());
			}
			pn.setAxes(copyAxis);
			return pn;
		}

		for (Map.Entry<String, Object> node : map.entrySet()) {
			Object value = node.getValue();
			if (value instanceof ArrayList) {
				ArrayList<Object> copyArr = new ArrayList<Object>();
				ArrayList<HashMap<String, Object>> orig =
					(ArrayList<HashMap<String, Object>>) value;
				for (HashMap<String, Object> m : orig) {
					copyArr.add(fromMap(m));
				}
				pn.put(node.getKey(), copyArr);
			} else if (value instanceof ProfileNode) {
				ProfileNode copy = fromMap((HashMap<String, Object>) value);
				pn.put(node.getKey(), copy);
			} else {
				pn.put(node.getKey(), node.getValue());
			}
		}
		return pn;
	}

	/**
	 * Caches of the child nodes split into profiles and axis nodes; dirty starts true so the first
	 * getter call fills them.
	 */
	private ArrayList<ProfileNode> profiles;
	private ArrayList<ProfileNode> axes;
	private boolean dirty = true;

	private static final String KEY_ID = "/key_profile_id";
	private static final String KEY_KIND = "/key_profile_kind";
	private static final String KEY_AXIS = "/key_axis";

	/**
	 * Wraps a single node in a one-element list for putNodes; null removes whatever is stored at
	 * the path.
	 */
	private void putNode(String path, ProfileNode node) {
		if (node == null) {
			this.putNodes(path, (ArrayList<ProfileNode>) null);
			return;
		}
		ArrayList<ProfileNode> nodes = new ArrayList<ProfileNode>(1);
		nodes.add(node);
		this.putNodes(path, nodes);
	}

	private void setAxes(ArrayList<ArrayList<String>> axes) {
		put(KEY_AXIS, axes);
	}

	/**
	 * Consumes path elements from the front. At the last element the child list replaces the entry
	 * under it, each child taking that element as its id, or the entry is removed when children is
	 * null. At an intermediate element the first child is used, created empty with that id if
	 * needed, and the rest of the path is handled recursively. Example: putPath(["a","b"], [n]) on
	 * an empty node stores "a" -> [new node "a"], and that node stores "b" -> [n] with n's id set
	 * to "b".
	 */
	private void putPath(LinkedList<String> path, ArrayList<ProfileNode> children) {
		// Only this node is marked here; each descendant marks itself in its own recursive call.
		this.dirty = true;
		String id = path.poll();
		if (path.size() == 0) {
			if (children != null) {
				for (ProfileNode child : children) {
					child.setId(id);
				}
				this.put(id, children);
			} else {
				this.remove(id);
			}
		} else {
			Object tmp = this.get(id);
			if (children != null) {
				ArrayList<ProfileNode> list;
				if (tmp == null) {
					list = new ArrayList<ProfileNode>(1);
					this.put(id, list);
				} else {
					list = (ArrayList<ProfileNode>) tmp;
				}
				ProfileNode child;
				if (list.size() == 0) {
					child = new ProfileNode();
					child.setId(id);
					list.add(child);
				} else {
					child = list.get(0);
				}
				child.putPath(path, children);
			} else {
				// children == null && currentPathElement != null
				if (tmp == null) {
					// In removal mode a missing intermediate element means there is nothing to
					// remove.
					return;
				}
				ArrayList<ProfileNode> list = (ArrayList<ProfileNode>) tmp;
				if (list.size() == 0) {
					this.remove(id);
					return;
				}
				ProfileNode child = list.get(0);
				child.putPath(path, null);
				// The recursive call above marked the child dirty, so these counts reflect the
				// removal. A child left with no profile or axis children is dropped, and its key
				// goes once the list is empty.
				if (child.getProfiles().size() == 0
					&& child.getAxisNodes().size() == 0) {
					list.remove(0);
					if (list.size() == 0) {
						this.remove(id);
					}
				}
			}
		}
	}

	/*  "/" で始まるパスを要素に分ける。
	 *  null や "/" で始まらないパスには null を返す。
	 */
	private static final LinkedList<String> splitPath(String path) {
		if (path == null || !path.startsWith("/")) {
			return null;
		}
		LinkedList<String> result = new LinkedList<String>(
			Arrays.asList(path.split("/")));
		// split leaves an empty first element before the leading "/", which is dropped here; for
		// example "/a/b" gives ["", "a", "b"] and then ["a", "b"].
		result.poll();
		return result;
	}

	/**
	 * Rebuilds both caches from the non-attribute entries, each of which is expected to be a list
	 * of ProfileNode; the order follows HashMap iteration, not insertion.
	 */
	private void rebuildCache() {
		this.profiles = new ArrayList<ProfileNode>();
		this.axes = new ArrayList<ProfileNode>();
		for (Map.Entry<String, Object> entry : this.entrySet()) {
			if (entry.getKey().startsWith("/")) {
				continue;
			}
			ArrayList<ProfileNode> nodes = (ArrayList<ProfileNode>)entry.getValue();
			for (ProfileNode node : nodes) {
				if (node.isProfile()) {
					this.profiles.add(node);
				} else {
					this.axes.add(node);
				}
			}
		}
		this.dirty = false;
	}

	public String getId() {
		return (String) get(KEY_ID);
	}

	public void setId(String id) {
		put(KEY_ID, id);
	}

	/**
	 * Stores one value as a one-element argument. The call chain setArgument, setAxis, putNode,
	 * putNodes replaces the nodes at the path with a single new axis node. For example,
	 * setAxisValue("/Rate", "5") makes the key "Rate" hold an axis node with id "Rate" and values
	 * [["5"]], and getFirstValue("/Rate") then returns "5".
	 */
	public void setAxisValue(String path, String value) {
		if (value == null) {
			this.setArgument(path, null);
		} else {
			ArrayList<String> val = new ArrayList<String>();
			val.add(value);
			this.setArgument(path, val);
		}
	}

	/**
	 * Paths that are null or lack the leading "/" are ignored without error.
	 */
	public void putNodes(String path, ArrayList<ProfileNode> nodes) {
		LinkedList<String> pathElements = splitPath(path);

		if (pathElements == null) {
			return;
		}

		putPath(pathElements, nodes);
	}

	/**
	 * Appends to the list under the node's own id instead of replacing it, so siblings with the
	 * same id accumulate; nodes without an id are ignored.
	 */
	public void addChild(ProfileNode node) {
		if (node == null) {
			return;
		}
		String id = node.getId();
		if (id == null) {
			return;
		}

		this.dirty = true;

		ArrayList<ProfileNode> children =
			(ArrayList<ProfileNode>) this.get(id);
		if (children == null) {
			children = new ArrayList<ProfileNode>();
			this.put(id, children);
		}
		children.add(node);
	}

	public void setKind(String kind) {
		this.put(KEY_KIND, kind);
	}

	public void setAxis(String path, ArrayList<ArrayList<String>> axes) {
		if (axes == null) {
			this.putNode(path, (ProfileNode)null);
		} else {
			ProfileNode node = new ProfileNode();
			node.setAxes(axes);
			this.putNode(path, node);
		}
	}

	public boolean isProfile() {
		return !this.containsKey(KEY_AXIS);
	}

	public String getKind() {
		return (String) get(KEY_KIND);
	}

	public ArrayList<ProfileNode> getNodes(String path) {
		LinkedList<String> pathElements = splitPath(path);
		if (pathElements == null) {
			return null;
		}
		return findChildren(pathElements);
	}

	public void setArgument(String path, ArrayList<String> values) {
		if (values == null) {
			this.setAxis(path, null);
		} else {
			ArrayList<ArrayList<String>> axes = new ArrayList<ArrayList<String>>();
			axes.add(values);
			this.setAxis(path, axes);
		}
	}

	/**
	 * Returns the deep copy from copy() instead of HashMap's shallow clone.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * When the axis key is missing, an empty list is stored, so calling this on a profile node
	 * turns it into an axis node from then on.
	 */
	public ArrayList<ArrayList<String>> getAxes() {
		ArrayList<ArrayList<String>> axes = (ArrayList<ArrayList<String>>)this.get(KEY_AXIS);
		if (axes == null) {
			axes = new ArrayList<ArrayList<String>>();
			this.put(KEY_AXIS, axes);
		}
		return axes;
	}

	public ProfileNode getNode(String path) {
		ArrayList<ProfileNode> nodes = getNodes(path);
		if (nodes != null && nodes.size() > 0) {
			return nodes.get(0);
		}
		return null;
	}

	public ArrayList<ProfileNode> getProfiles() {
		if (this.dirty == false && this.profiles != null) {
			return this.profiles;
		}
		rebuildCache();
		return this.profiles;
	}

	public ArrayList<ArrayList<String>> getArguments(String path) {
		ProfileNode node = getNode(path);
		if (node == null) {
			return null;
		}
		return node.getAxes();
	}

	/**
	 * Consumes the path list. At each intermediate element it descends into the first node of the
	 * list. It returns the live list under the last element, or null when an element is missing,
	 * holds a non-list, or an intermediate list is empty. For "/a/b" it reads this.get("a"), takes
	 * element 0, and returns that node's get("b").
	 */
	private final ArrayList<ProfileNode> findChildren(LinkedList<String> path) {
		ProfileNode current = this;

		while(true) {
			String element = path.poll();
			Object tmp = current.get(element);
			if (tmp == null || !(tmp instanceof ArrayList)) {
				return null;
			}

			ArrayList<ProfileNode> children = (ArrayList<ProfileNode>) tmp;
			if (path.size() == 0) {
				return children;
			}

			if (children.size() == 0) {
				// illegal condition
				return null;
			}
			current = children.get(0);
		}
	}

	public ArrayList<ProfileNode> getAxisNodes() {
		if (this.dirty == false && this.axes != null) {
			return this.axes;
		}
		rebuildCache();
		return this.axes;
	}

	public ArrayList<String> getArgumentValues(String path) {
		ArrayList<ArrayList<String>> arguments = getArguments(path);
		if (arguments == null || arguments.size() == 0) {
			return null;
		}
		return arguments.get(0);
	}

	public String getFirstValue(String path) {
		ArrayList<String> values = getArgumentValues(path);
		if (values == null || values.size() == 0) {
			return null;
		}
		return values.get(0);
	}

	/**
	 * Makes a deep copy. An axis node keeps only its id, kind and cloned value lists; a profile
	 * copies every child list node by node and shares other values. The copy starts with an empty
	 * cache marked dirty.
	 */
	public ProfileNode copy() {
		ProfileNode pn = new ProfileNode();

		//AxisNode
		if ( ! this.isProfile()) {
			pn.setId(getId());
			pn.setKind(getKind());

			ArrayList<ArrayList<String>> copyAxis = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> axis = getAxes();
			for (ArrayList<String> arr : axis) {
				copyAxis.add((ArrayList<String>) arr.clone());
			}
			pn.setAxes(copyAxis);
			return pn;
		}

		for (Map.Entry<String, Object> node : this.entrySet()) {
			Object value = node.getValue();
			if (value instanceof ArrayList) {
				ArrayList<ProfileNode> copyArr = new ArrayList<ProfileNode>();
				for (ProfileNode n: (ArrayList<ProfileNode>) value) {
					copyArr.add(n.copy());
				}
				pn.put(node.getKey(), copyArr);
			} else if (value instanceof ProfileNode) {
				pn.put(node.getKey(), ((ProfileNode) value).copy());
			} else {
				pn.put(node.getKey(), node.getValue());
			}
		}
		return pn;
	}
}
