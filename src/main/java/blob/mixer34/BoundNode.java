package blob.mixer34;

import blob.model3.Model;
import blob.properties.NodeProperties;
import blob.nodes2.NodeView;
import blob.rack2.ParamGroup;
import blob.util.BiFunction;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("NullableProblems")
public class BoundNode<N extends ParamNode> extends DataModelNode implements ChangeListener {

	public final N node;
	private final String prefix;
	private boolean					subscribed;
	final NodeView attributes2;
	private      DataModelNode parent2;

	public BoundNode(N node) {
		this.node = node;
		// The path is captured once, so later moves of the node leave the prefix stale.
		prefix = node.getPath();
		attributes2 = new NodeView(node.getProperties());
	}

	@Override public final void detach() {
		super.detach();
		if (subscribed) node.unsubscribe(this, "*");
	}

	public final void subscribe() {
		subscribed = true;
		node.subscribe(this, "*");
	}

	@Override
	public final void onValueChanged(Node node, String path, Object value) {
		// The wrapped node's path prefix is replaced by this node's path. For prefix "a.b" and
		// path "a.b.c", the result is getPath()+".c".
		String unprefixed = path.replace(prefix, "");
		if (!unprefixed.isEmpty()
				&& !unprefixed.startsWith("."))
			unprefixed = "."+ unprefixed;
		path = getPath() + unprefixed;
		parent2.propagate(node, path);
	}

	@Override
	public final String getKey() {
		return attributes2.key;
	}

	public final void refreshName() {
		attributes2.key = node.getKey();
	}

	@Override
	public final String getName() {
		return node.getName();
	}

	@Override
	public String getDisplayName() {
		return node.getDisplayName();
	}

	/**
	 * Properties are fixed to the view made in the constructor.
	 */
	@Override
	public final void bindProperties(NodeProperties properties) {}

	@Override
	public final String getPath() {
		String path = parent2.getPath() +".";
		// A length of one means the parent path was empty, so no leading dot is added.
		if (path.length() == 1) return attributes2.key;
		return path + attributes2.key;
	}

	@Override
	public final void setIndex(int index) {
		node.setIndex(index);
		if (index == 0)
			super.setIndex(-1);
	}

	@Override
	public final void setDepth(int depth) {
		node.setDepth(depth);
		if (depth == 0)
			for (Node node : children)
				node.setDepth(1);
	}

	@Override
	public final <T> Model<T> getDefaultBinding() {
		return node.getDefaultBinding();
	}

	@Override
	public final DataModelNode getParent() {
		return parent2;
	}

	@Override
	public final void setParent(DataModelNode parent) {
		parent2 = parent;
	}

	@Override
	public final List<Node> getChildren() {
		synchronized (this) {
			// Own children come first, then the wrapped node's children.
			List<Node> all = new ArrayList<>(super.getChildren());
			all.addAll(node.getChildren());
			return all;
		}
	}

	@Override
	public final void visit(BiFunction<Boolean, Node, String> with) {
		visit(with, parent2.getPath() + ".");
	}

	@Override
	public final void visit(BiFunction<Boolean, Node, String> with, String path) {
		// The path ends with a dot, unlike DataModelNode.visit.
		path += attributes2.key +".";
		if (!with.get(this, path)) return;
		for (Node node : getChildren())
			node.visit(with, path);
	}

	@Override
	public final void collectParams(ParamGroup h) {
		collectParams(h, getPath());
	}

	@Override
	public final void subscribe(ChangeListener listener, String pattern) {
		parent2.subscribe(listener, pattern);
	}

	@Override
	public final void unsubscribe(ChangeListener listener, String pattern) {
		parent2.unsubscribe(listener, pattern);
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
	public final <T extends ParamNode> T getNodeOf(Key<T> key) {
		return node.getNodeOf(key);
	}

	@Override
	public final NodeProperties bindChild(String key, Model<?> adapter) {
		return node.bindChild(key, adapter);
	}

	@Override
	public final <U> NodeProperties bindChild(Key<U> key, Model<U> adapter) {
		return node.bindChild(key, adapter);
	}

	@Override
	public final <T> Model<T> getBinding(String id) {
		return node.getBinding(id);
	}

	@Override
	public final Node getDescendant(Object... ids) {
		return node.getDescendant(ids);
	}

	@Override
	public final <T> Model<T> getBindingByKey(Key<T> key) {
		return node.getBindingByKey(key);
	}

	@Override
	public String toString() {
		return attributes2.key;
	}

	@Override
	public final NodeProperties getProperties() {
		return attributes2;
	}
}
