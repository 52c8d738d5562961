/*
 * Leaf of the data tree: it holds at most one bound Model and a properties object carrying its key
 * and name. Path, subscriptions and posting all go through the parent chain: getPath joins the
 * parent's path and this key with a dot, while subscribe and unsubscribe forward to the parent and
 * do nothing without one. As a DataListener it answers a change of its bound model with sync,
 * which does nothing here but is overridden by DataModelNode. Child lookups always miss, so
 * findChild matches only a pattern with no tokens, and resolve returns a fresh empty leaf as soon
 * as an id misses.
 */
package blob.mixer34;

import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.mixservice.SelectionState;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.nodes2.GroupNode;
import blob.rack2.ParamGroup;
import blob.scale.BaseScale;
import blob.util.Supplier.BiFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class DataModelLeaf implements Node2, DataListener {

	private static final String LEAF_TYPE = "DataModelLeaf";
	private blob.nodes2.Node2 attributes;
	private Model<?> binding;
	private DataModelNode parent;

	public DataModelLeaf() {
		attributes = new blob.nodes2.Node2();
	}

	protected DataModelLeaf(GroupNode node) {
		this.attributes = node;
	}

	public DataModelLeaf(int property, OptionFactory adapter) {
		this();
		// The key is the number in decimal, so property 3 gives key "3".
		getProperties().key = String.valueOf(property);
		binding = adapter;
	}

	public DataModelLeaf(blob.nodes2.Node2 properties, Model<?> adapter) {
		attributes = properties;
		binding = adapter;
		// When properties are given, they also record the model as their boundModel.
		if (properties != null)
			properties.boundModel = adapter;
	}

	@Override
	public void setParent(DataModelNode parent) {
		this.parent = parent;
	}

	@Override
	public void attach(MixerBase<?> axis, SelectionState state) {
		// The model's state is read as a tree node; the leaf listens when there is no state or
		// when that node is not effectively visible.
		Node2 state1 = (Node2) binding.getState();
		if (state1 == null) {
			binding.addListener(this);
			return;
		}
		if (state1.getProperties().isEffectivelyVisible()) return;
		binding.addListener(this);
	}

	@Override
	public List<Model<?>> getBindings() {
		// An unbound or disabled leaf contributes no model; a new mutable list is returned in that
		// case.
		if (binding != null && getProperties().isEnabled())
			return Collections.singletonList(binding);
		return new ArrayList<>();
	}

	@Override
	public String getKey() {
		return attributes.key;
	}

	@Override
	public String getName() {
		return attributes.name;
	}

	@Override
	public String getDisplayName() {
		if (binding == null) return getName();
		BaseScale info = binding.getInfo();
		String name;
		// The scale's unit takes precedence over the name, so a unit "dB" is shown instead of the
		// name.
		if (info != null && (name = info.getUnit()) != null) return name;
		return getName();
	}

	@Override
	public String getPath() {
		// A detached leaf has an empty path; under a parent with an empty path the key stands
		// alone, otherwise for example "mix.gain".
		if (parent == null) return "";
		String path = parent.getPath();
		if (path.isEmpty()) return getKey();
		return path + "." + getKey();
	}

	@Override
	public blob.nodes2.Node2 getProperties() {
		return attributes;
	}

	@Override
	public void setProperties(blob.nodes2.Node2 properties) {
		attributes = properties;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Model<T> getDefaultBinding() {
		return (Model<T>) binding;
	}

	/**
	 * Makes the model this node's own binding (the one {@link #getDefaultBinding()} returns), as
	 * the constructors that take an adapter do.
	 */
	protected final void bindModel(Model<?> model) {
		binding = model;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Model<T> getBinding(Key<T> key) {
		// A leaf has no children, so this is null here; subclasses with children return that
		// child's default binding.
		Node2 child = getChild(key.name);
		if (child == null) return null;
		return child.getDefaultBinding();
	}

	/** Same as getBinding(key): the model of the child under the key's name, or null. */
	public final <T> Model<T> param(Key<T> key) {
		return getBinding(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Model<T> getBinding(String id) {
		Node2 child = getChild(id);
		if (child == null) return null;
		return child.getDefaultBinding();
	}

	@Override
	public DataModelNode getParent() {
		return parent;
	}

	@Override
	public List<Node2> getChildren() {
		return new ArrayList<>(0);
	}

	@Override
	public Node2 getChild(String id) {
		return null;
	}

	@Override
	public Node2 resolve(Object... ids) {
		Node2 that = this;
		for (int i = 0; i < ids.length; i++) {
			that = that.getChild(ids[i].toString());
			// A missing step yields a new empty leaf rather than null, so callers can chain on the
			// result.
			if (that == null) return new DataModelLeaf();
		}
		return that;

	}

	@Override
	public final Node2 findChild(String pattern) {
		StringTokenizer path = new StringTokenizer(pattern, ".");
		return walkPath(path);
	}

	protected Node2 walkPath(StringTokenizer path) {
		// Only a pattern with no tokens, such as "" or "..", resolves to this leaf; any token
		// misses.
		if (!path.hasMoreTokens()) return this;
		return null;
	}

	@Override
	public void visit(BiFunction<Boolean, Node2, String> with) {
		String path = "";
		// The parent path is assigned inside the condition, and the dot is added only when that
		// path is not empty.
		if (parent != null && !(path = parent.getPath()).isEmpty()) path += ".";
		visitWithPath(with, path);
	}

	@Override
	public void visitWithPath(BiFunction<Boolean, Node2, String> with, String path) {
		// The callback gets the full path ending in this key; its result is ignored because there
		// is nothing below.
		with.get(this, path + attributes.key);
	}

	@Override
	public void sync() {}

	@Override
	public void post(Runnable r) {
		// Runnables are handed to the root of the tree to run.
		getRoot().post(r);
	}

	/**
	 * A change of the bound model refreshes this node as {@link #sync()} does. A value is no change
	 * of the tree: subscribers are told of structure (children added, removed, synced), as
	 * SurroundLinker relinks, DataSubscriptionHandler's "_tree" notices and EqualizerView rebuild on
	 * it, while values reach their listeners through the models themselves.
	 */
	@Override
	public void dataChanged(Object value, Object payload) {
		sync();
	}

	public void collectParams(ParamGroup h) {
		// Subscribes the group to this leaf's own path, which only takes effect when a parent
		// exists.
		subscribe(h, getPath());
	}

	@Override
	public void subscribe(ChangeListener listener, String pattern) {
		DataModelNode parent1 = getParent();
		// On a detached node the subscription is dropped without error.
		if (parent1 == null) return;
		parent1.subscribe(listener, pattern);
	}

	@Override
	public void unsubscribe(ChangeListener listener, String pattern) {
		DataModelNode parent1 = getParent();
		if (parent1 == null) return;
		parent1.unsubscribe(listener, pattern);
	}

	@Override
	public String toString() {
		return attributes.key;
	}
}
