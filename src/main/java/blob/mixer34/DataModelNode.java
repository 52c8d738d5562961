/*
 * Inner node of the data tree: it keeps an ordered list of child nodes and mirrors them in a
 * GroupNode of properties, so each child's properties sit under this node's properties with the
 * same key. addChild and setParam replace any child with the same key, link the child to this
 * node, merge its properties through registerChild and then report it upward with attachChild;
 * removals are reported with removeChild. attachChild, removeChild and notifyChange do nothing
 * locally but climb the parent chain, so only an ancestor that overrides them acts, and a detached
 * subtree stays silent. Lookups match on the properties key, and dotted paths are walked one token
 * at a time.
 */
package blob.mixer34;

import blob.mixer37.MixerBase;
import blob.mixservice.SelectionState;
import blob.model3.Model;
import blob.nodes2.GroupNode;
import blob.scale.BaseScale;
import blob.util.Supplier.BiFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DataModelNode extends DataModelLeaf implements ParamNode {
	private static final String NODE_TYPE = "DataModelNode";
	/**
	 * Public and mutable; getChildren hands out this same list, not a copy.
	 */
	public final List<Node2> children = new ArrayList<>();

	public DataModelNode() {
		super(new GroupNode());
	}

	public DataModelNode(String tagName) {
		this();
		getProperties().key = tagName;
	}

	public void clearChildren() {
		children.clear();
		// The mirrored properties are cleared too; no removal is reported upward.
		getProperties().getChildren().clear();
	}

	@Override
	public void attach(MixerBase<?> axis, SelectionState state) {
		synchronized (this) {
			for (Node2 child : children)
				child.attach(axis, state);
		}
	}

	@Override
	public final List<Model<?>> getBindings() {
		List<Model<?>> bindings = new ArrayList<>();
		// Models are gathered in child order; disabled leaves add none.
		for (Node2 node : children)
			bindings.addAll(node.getBindings());
		return bindings;
	}

	@Override
	public List<Node2> getChildren() {
		return children;
	}

	private List<Node2> childList() {
		return children;
	}

	private Map<String, Node2> childrenByKey() {
		// If two children share a key, the later one wins.
		Map<String, Node2> lookup = new HashMap<>(children.size());
		for (Node2 node : children)
			lookup.put(node.getKey(), node);
		return lookup;
	}

	@Override
	public DataModelNode createNode(String key) {
		Node2 child = getChild(key);
		// Nothing is created here: an existing child comes back only if it is itself a
		// DataModelNode, otherwise null.
		if (child instanceof DataModelNode) return (DataModelNode) child;
		return null;
	}

	@Override
	public DataModelNode getNode(String key) {
		DataModelNode child = createNode(key);
		// When nothing is found, the new node returned is not added to this tree.
		if (child == null) return new DataModelNode();
		return child;
	}

	@Override
	public Node2 getChild(String id) {
		synchronized (DataModelNode.this) {
			for (Node2 child : getChildren())
				if (child.getProperties().key.equals(id)) return child;
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends ParamNode> T getParam(Key<T> key) {
		// Null when no node child has the key's name; the cast is unchecked.
		return (T) createNode(key.name);
	}

	/** The child under the key's name, or null when there is none; nothing is created. */
	@SuppressWarnings("unchecked")
	public final <T> T lookup(Key<T> key) {
		return (T) getChild(key.name);
	}

	/** The model bound under the key's name (see setParam), or null: the same as getBinding(key). */
	public final <T> Model<T> readParam(Key<T> key) {
		return getBinding(key);
	}

	/** The model bound under the key's name, or null: the same as readParam, as the setup panels name it. */
	public <T> Model<T> modelFor(Key<T> key) {
		return getBinding(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Node2 walkPath(StringTokenizer path) {
		Node2 that = this;
		while (path.hasMoreTokens()) {
			// "eq.band1.gain" looks up "eq", then "band1" inside it, then "gain"; any miss gives
			// null.
			that = that.getChild(path.nextToken());
			if (that == null) return null;
		}
		return that;
	}

	@Override
	public void visitWithPath(BiFunction<Boolean, Node2, String> with, String path) {
		// The callback sees the path without a trailing dot, children get it with one, and a false
		// result skips the subtree.
		path += getProperties().key;
		if (!with.get(this, path)) return;
		path += ".";
		synchronized (this) {
			for (Node2 node : getChildren())
				node.visitWithPath(with, path);
		}
	}

	@Override
	public <U> blob.nodes2.Node2 setParam(Key<U> key, Model<U> adapter) {
		return setParam(key.name, adapter);
	}

	@Override
	public blob.nodes2.Node2 setParam(String key, Model<?> adapter) {
		// The properties entry is looked up or created before the null check, so even a null
		// adapter leaves an entry under the key.
		blob.nodes2.Node2 properties = createProperties(key, adapter);
		if (adapter == null)
			removeChild(key, false);
		else
			addChild(createLeaf(
					properties, adapter), false);
		return properties;
	}

	/**
	 * Sets a flag parameter of this node: the existing model under the key takes the value, or a
	 * new model holding it is bound under the key.
	 */
	@SuppressWarnings("unchecked")
	public final blob.nodes2.Node2 setParam(String key, boolean value) {
		// An existing model takes the value with this node as its source, and the matching
		// properties entry is returned; otherwise a new DataAdapter holding the value is bound.
		Model<Boolean> existing = this.<Boolean>getBinding(key);
		if (existing != null) {
			existing.setValue(value, this);
			return getProperties().getChild(key);
		}
		return setParam(key, blob.adapter2.DataAdapter.of(value));
	}

	protected DataModelLeaf createLeaf(blob.nodes2.Node2 properties, Model<?> adapter) {
		return new DataModelLeaf(properties, adapter);
	}

	// Reuses existing properties for the key, otherwise creates them
	private blob.nodes2.Node2 createProperties(String key, Model<?> adapter) {
		// Existing properties are kept as they are, including their name; only a new entry takes
		// the scale's unit as its name.
		blob.nodes2.Node2 properties = getProperties().getChild(key);
		if (properties != null) return properties;
		properties = getProperties().createChild(key);
		if (adapter == null) return properties;
		BaseScale info = adapter.getInfo();
		String name;
		if (info != null && (name = info.getUnit()) != null)
			properties.name = name;
		return properties;
	}

	@Override
	public void addChild(Node2 node, boolean cascading) {
		// The parent link is set before the lock is taken.
		node.setParent(this);
		synchronized (this) {
			for (int i = 0; i < children.size(); i++) {
				Node2 child = children.get(i);
				// A child with the same key is dropped from the list and reported removed, then
				// the new child is appended, so a replacement moves to the end of the list rather
				// than keeping the old position.
				if (child.getKey().equals(node.getKey())) {
					// Replace child
					children.remove(i);
					removeChild(child, false);
					break;
				}
			}
			childList().add(node);
		}
		// Registration and the upward report run outside the lock.
		registerChild(node);
		attachChild(node, cascading);
	}

	// Merge child properties within parent properties
	protected void registerChild(Node2 child) {
		// With no entry the child's properties are added; when it is the same object nothing
		// changes; otherwise the child adopts the existing entry.
		blob.nodes2.Node2 properties = getProperties().getChild(child.getKey());
		if (properties == null)
			getProperties().addChild(child.getProperties());
		else if (properties == child.getProperties())
			return;
		else
			child.setProperties(properties);
	}

	@Override
	public void reset() {
		super.reset();
		synchronized (this) {
			for (Node2 child : childList())
				child.reset();
		}
	}

	@Override
	public void setProperties(blob.nodes2.Node2 properties) {
		blob.nodes2.Node2 old = getProperties();
		super.setProperties(properties);
		// Each child entry of the old properties is carried into the new properties, paired with
		// the live child of the same key, or null when there is none.
		Map<String, Node2> lookup = childrenByKey();
		for (blob.nodes2.Node2 prop : old.getChildren().values())
			properties.addChildOrMerge(prop, lookup.get(prop.key));
	}

	@Override
	public void sync() {
		// Reports this node's own path upward, where an ancestor that overrides notifyChange
		// handles it.
		notifyChange(this, getPath());
	}

	void notifyChange(Node2 node, String path) {
		DataModelNode parent = getParent();
		if (parent == null) return;
		parent.notifyChange(node, path);
	}

	/** Announces the child under key to the tree again, as when it was added; none, nothing. */
	public final void updateChild(String key, boolean cascading) {
		Node2 child = getChild(key);
		if (child != null) attachChild(child, cascading);
	}

	public final void removeChild(String key, boolean cascading) {
		Node2 child = getChild(key);
		if (child != null) {
			synchronized (this) {
				// The list change is made under the lock, and the upward report follows outside
				// it.
				childList().remove(child);
			}
			removeChild(child, cascading);
		}
	}

	public void replaceChild(Node2 except, DataModelNode node) {
		if (except != null) {
			Node2 child = getChild(except.getKey());
			if (child != null) {
				// A removal with no replacement is reported as cascading, a replaced one is not;
				// the new node is then added as cascading.
				boolean force = node == null;
				synchronized (this) {
					childList().remove(child);
				}
				removeChild(child, force);
			}
		}
		if (node != null) addChild(node, true);
	}

	public final void addNode(ParamNode node, Key<?> key) {
		// The node's own key is overwritten with the key's name, so an existing child of that name
		// is replaced.
		node.getProperties().key = key.name;
		addChild(node, false);
	}

	private static <T> void checkAdapterType(Key<T> key, Model<?> adapter) {
		// The key's type must be a supertype of the class of the model's current value; for
		// example a Number key accepts a model holding a Float.
		if (!key.type.isAssignableFrom(adapter.getValue().getClass())) {
			throw new RuntimeException("Wrong adapter type, expected " + key.type
					+ " but got " + adapter.getValue().getClass());
		}
	}

	private static <T> void checkType(Key<T> key, Node2 node) {
		checkClass(key.type, node);
	}

	static <T> void checkClass(Class<T> type, Node2 node) {
		// Same rule as checkAdapterType, applied to the node's own class.
		if (!type.isAssignableFrom(node.getClass())) {
			throw new RuntimeException("Wrong adapter type, expected " + type
					+ " but got " + node.getClass());
		}
	}

	public void attachChild(Node2 node, boolean cascading) {
		DataModelNode parent = getParent();
		if (parent == null) return;
		parent.attachChild(node, cascading);
	}

	protected void removeChild(Node2 node, boolean cascading) {
		DataModelNode parent = getParent();
		if (parent == null) return;
		parent.removeChild(node, cascading);
	}

	public static <T extends Node2> ListModel fromIterable(Iterable<T> cells) {
		ListModel list = new ListModel();
		// ListModel.addChild renumbers each node by position, whatever key it had.
		for (Node2 node : cells)
			list.addChild(node, false);
		return list;
	}

	public static <T extends Node2> ListModel fromIterable(Iterable<T> cells, String name) {
		ListModel list = fromIterable(cells);
		list.getProperties().key = name;
		return list;
	}

	/** A list node keyed name with a source node per endpoint (see Endpoint.toListModel). */
	public static ListModel create(List<? extends blob.routing17.Routable> endpoints, String name) {
		return blob.routing17.Endpoint.toListModel(endpoints, name);
	}

	public static <T extends Model<?>> ListModel fromBindings(T[] controls) {
		ListModel list = new ListModel();
		for (Model<?> control : controls)
			list.setParam((String) null, control);
		return list;
	}
}
