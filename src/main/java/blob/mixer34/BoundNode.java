/*
 * Wraps a ParamNode so it can sit as a child in a DataModelNode tree under its own key. Lookups,
 * bindings, params and mode changes go to the wrapped node, while path, parent and subscriptions
 * come from the tree position. subscribe registers this object on the wrapped node with pattern
 * "*", and onValueChanged rewrites each reported path from the wrapped node's prefix to this
 * node's tree path before passing it to the parent's notifyChange. The key lives in a NodeView
 * over the wrapped node's properties and is re-read from the node by refreshName.
 */
package blob.mixer34;

import blob.model3.Model;
import blob.nodes2.NodeView;
import blob.rack2.ParamGroup;
import blob.util.Supplier.BiFunction;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("NullableProblems")
public class BoundNode<N extends ParamNode> extends DataModelNode implements ChangeListener {

	public final N node;
	private final String prefix;
	private boolean					subscribed;
	final NodeView propertiesView;
	private      DataModelNode parentNode;

	public BoundNode(N node) {
		this.node = node;
		// The wrapped node's path is captured once here, so a later move of that node does not
		// change how paths are stripped.
		prefix = node.getPath();
		propertiesView = new NodeView(node.getProperties());
	}

	@Override public final void reset() {
		super.reset();
		// The "*" registration is removed only if subscribe ran; the flag stays set afterwards.
		if (subscribed) node.unsubscribe(this, "*");
	}

	public final void subscribe() {
		subscribed = true;
		node.subscribe(this, "*");
	}

	@Override
	public final void onValueChanged(Node2 node, String path, Object value) {
		// With prefix "a.b", the path "a.b.gain" becomes ".gain" and "a.bx" becomes "x", which
		// gains a dot below; a path equal to the prefix leaves an empty string and maps to this
		// node's own path.
		String unprefixed = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
		if (!unprefixed.isEmpty()
				&& !unprefixed.startsWith("."))
			unprefixed = "."+ unprefixed;
		path = getPath() + unprefixed;
		// parentNode must have been set through setParent before any change arrives.
		parentNode.notifyChange(node, path);
	}

	@Override
	public final String getKey() {
		return propertiesView.key;
	}

	public final void refreshName() {
		propertiesView.key = node.getKey();
	}

	@Override
	public final String getName() {
		return node.getName();
	}

	@Override
	public String getDisplayName() {
		return node.getDisplayName();
	}

	@Override
	public final void setProperties(blob.nodes2.Node2 properties) {}

	@Override
	public final String getPath() {
		String path = parentNode.getPath() +".";
		// A root parent with an empty path leaves just ".", so the key stands alone; parent "mix"
		// with key "eq" gives "mix.eq".
		if (path.length() == 1) return propertiesView.key;
		return path + propertiesView.key;
	}

	@Override
	public final void setMode(int index) {
		node.setMode(index);
		// Only index 0 also calls the inherited setMode, with -1.
		if (index == 0)
			super.setMode(-1);
	}

	@Override
	public final void clearMode(int depth) {
		node.clearMode(depth);
		// At depth 0 the tree-side children are cleared as well, one level down.
		if (depth == 0)
			for (Node2 node : children)
				node.clearMode(1);
	}

	@Override
	public final <T> Model<T> getDefaultBinding() {
		return node.getDefaultBinding();
	}

	@Override
	public final DataModelNode getParent() {
		return parentNode;
	}

	@Override
	public final void setParent(DataModelNode parent) {
		parentNode = parent;
	}

	@Override
	public final List<Node2> getChildren() {
		synchronized (this) {
			// Tree-side children come first, then the wrapped node's; the result is a new list, so
			// changing it touches neither source.
			List<Node2> all = new ArrayList<>(super.getChildren());
			all.addAll(node.getChildren());
			return all;
		}
	}

	@Override
	public final void visit(BiFunction<Boolean, Node2, String> with) {
		// A parent with an empty path gives no leading dot.
		visitWithPath(with, parentNode.getPath().isEmpty() ? "" : parentNode.getPath() + ".");
	}

	@Override
	public final void visitWithPath(BiFunction<Boolean, Node2, String> with, String path) {
		// Unlike DataModelNode, the dot is added before the callback, so the callback sees
		// "mix.eq." rather than "mix.eq"; a false result skips all children.
		path += propertiesView.key +".";
		if (!with.get(this, path)) return;
		for (Node2 node : getChildren())
			node.visitWithPath(with, path);
	}

	@Override
	public final void collectParams(ParamGroup h) {
		// Subscribes the group to this node's tree path, which goes through the parent below.
		subscribe(h, getPath());
	}

	@Override
	public final void subscribe(ChangeListener listener, String pattern) {
		// Subscriptions go to the tree parent, not to the wrapped node.
		parentNode.subscribe(listener, pattern);
	}

	@Override
	public final void unsubscribe(ChangeListener listener, String pattern) {
		parentNode.unsubscribe(listener, pattern);
	}

	@Override
	public final DataModelNode getNode(String key) {
		return node.getNode(key);
	}

	@Override
	public final DataModelNode createNode(String key) {
		return node.createNode(key);
	}

	@Override
	public final <T extends ParamNode> T getParam(Key<T> key) {
		return node.getParam(key);
	}

	@Override
	public final blob.nodes2.Node2 setParam(String key, Model<?> adapter) {
		return node.setParam(key, adapter);
	}

	@Override
	public final <U> blob.nodes2.Node2 setParam(Key<U> key, Model<U> adapter) {
		return node.setParam(key, adapter);
	}

	@Override
	public final <T> Model<T> getBinding(String id) {
		return node.getBinding(id);
	}

	@Override
	public final Node2 resolve(Object... ids) {
		return node.resolve(ids);
	}

	@Override
	public final <T> Model<T> getBinding(Key<T> key) {
		return node.getBinding(key);
	}

	@Override
	public String toString() {
		return propertiesView.key;
	}

	@Override
	public final blob.nodes2.Node2 getProperties() {
		return propertiesView;
	}
}
