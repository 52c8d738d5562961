/*
 * DataModelNode whose children are keyed by position: each added child gets the list size at that
 * moment as its key, lookups parse the id as an index, and setParam ignores the key it is given.
 * From the second child on, registerChild makes each new child share the property children of the
 * first child, so all elements expose one properties layout. setProperties repeats that sharing
 * for every element after the first.
 */
package blob.mixer34;

import blob.model3.Model;

public class ListModel extends DataModelNode {
	/**
	 * A list holding the given nodes in order, keyed "0", "1" and so on.
	 */
	public static ListModel of(java.util.List<? extends Node2> nodes) {
		ListModel list = new ListModel();
		for (Node2 node : nodes) {
			list.addChild(node, false);
		}
		return list;
	}

	/**
	 * A list binding the given models in order, keyed "0", "1" and so on.
	 */
	public static ListModel of(Model<?>[] models) {
		ListModel list = new ListModel();
		for (Model<?> model : models) {
			list.setParam((String) null, model);
		}
		return list;
	}

	@Override
	public final blob.nodes2.Node2 setParam(String noKey, Model<?> adapter) {
		// ignore name
		return super.setParam(String.valueOf(children.size()), adapter);
	}

	@Override
	public void addChild(Node2 node, boolean cascading) {
		synchronized (this) {
			// Any key the node had is overwritten; unlike the parent class, there is no same-key
			// replacement, only appending.
			node.getProperties().key = String.valueOf(children.size());
			node.setParent(this);
			children.add(node);
		}
		registerChild(node);
		attachChild(node, cascading);
	}

	@Override
	public final void replaceChild(Node2 except, DataModelNode model) {
		if (except != null) {
			int index;
			try {
				// An element whose key is not a number leaves the list unchanged.
				index = Integer.parseInt(except.getKey());
			} catch (NumberFormatException e) {
				return;
			}
			Node2 child = children.get(index);
			if (child != null) removeChild(child, model == null);
			if (model != null) {
				// The new model takes the old element's key and slot, so the order is kept.
				model.getProperties().key = except.getKey();
				model.setParent(this);
				children.set(index, model);
				registerChild(model);
				attachChild(model, true);
			}
		} else if (model != null)
			addChild(model, true);
	}

	@Override
	protected final void registerChild(Node2 child) {
		// The size is checked after the add, so only the first child skips the merge.
		if (children.size() < 2) {
			super.registerChild(child);
			return;
		}

		mergeProperties(child, children.get(0).getProperties());
		super.registerChild(child);
	}

	@Override
	public final void setProperties(blob.nodes2.Node2 eldest) {
		super.setProperties(eldest);
		if (children.isEmpty()) return;
		blob.nodes2.Node2 first = children.get(0).getProperties();
		// A leaf first element has no children to share.
		if (first.isLeaf()) return;
		for (blob.nodes2.Node2 child : first.getChildren().values())
			child.parent = first;
		// Re-parenting the first element's entries above makes the shared entries belong to it.
		for (int i = 1; i < children.size(); i++)
			mergeProperties(children.get(i), first);
	}

	// Share the properties of the first element with the given child
	private static void mergeProperties(Node2 child, blob.nodes2.Node2 properties) {
		for (Node2 grandchild : child.getChildren()) {
			blob.nodes2.Node2 prop = properties.getChild(grandchild.getKey());
			if (prop == null)
				properties.addChild(grandchild.getProperties());
			else
				grandchild.setProperties(prop);
		}
		if (!properties.isLeaf())
			child.getProperties().setChildren(properties.getChildren());
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Node2 getChild(String id) {
		try {
			// A non-numeric id such as "x", or an index outside the list such as "5" with three
			// children, gives null.
			return getAt(Integer.parseInt(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public final Node2 getAt(int i) {
		if (i < 0 || i >= children.size()) return null;
		return children.get(i);
	}
}
