package blob.nodes2;

import blob.devson.JsonObject;
import blob.control4.Annotations;
import blob.mixer34.PropertyHolder;
import blob.util.BitUtils;
import blob.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * Base node of a model tree; a plain Node2 has no children and its child operations do nothing.
 */
public class Node2 implements PropertyHolder {

    public String key;
    public String name = "";
    public int category = 0;
    public String replaces;
    // bits: 1 visible, 2 enabled, 4 static, 8 locked, 16 mirrored, 32 selectable, 64 pinned
    public int flags = 1 | 2 | 32;
    /**
     * MAX_VALUE means no order of its own; getEffectiveOrder then asks the parents.
     */
    public int order = Integer.MAX_VALUE;
    @Annotations.Flagged
    public int valueType;
    public int animType = 0;
    public ModelRef modelRef;
    public Node2 parent;
    /** The node this one currently points at (a channel root's strip); null for none. */
    public Node2 target;

    /**
     * Each missing field keeps its current value, so defaults or earlier reads survive.
     */
    public final void readFrom(JsonObject jsonObject) {
        key = jsonObject.getString("k", key);
        name = jsonObject.getString("n", name);
        category = jsonObject.getInt("cat", category);
        replaces = jsonObject.getString("replaces", replaces);
        flags = jsonObject.getInt("fl", flags);
        order = jsonObject.getInt("order", order);
        valueType = jsonObject.getInt("vt", valueType);
        animType = jsonObject.getInt("at", animType);
        String modelRefName;
        // modelIds are read only when modelRef is present; otherwise an existing modelRef is left
        // as it was.
        if ((modelRefName = jsonObject.getString("modelRef", null)) != null) {
            modelRef = new ModelRef();
            modelRef.modelName = modelRefName;
            int[] modelIds;
            if ((modelIds = jsonObject.getIntArray("modelIds", null)) != null) {
                modelRef.modelIds = modelIds;
            }
        }
    }

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final Node2 getProperties() {
        return this;
    }

    /** The node's category code, the code filters pick nodes out by (14: the preamp's). */
    public final int getCode() {
        return category;
    }

    /** The node this one sits under, or the node itself while it has no parent yet (its own root). */
    public final Node2 getParent() {
        return parent != null ? parent : this;
    }

    private final Settings settings = new Settings();

    /** The node's settings, which the node's owner writes. */
    public final Settings getSettings() {
        return settings;
    }

    /** Settings a node's owner gives it: one value (a routing chain gives 25 to the node it sits in). */
    public static final class Settings {
        public int value;
    }

    /** The layout of this node's children; see {@link Layout#apply()}. */
    public final Layout layout() {
        return new Layout(this);
    }

    /**
     * Lays out the children of a node: apply() gives each child that has no order of its own
     * (MAX_VALUE) the order of its place among the children, so they keep the order they were
     * added in.
     */
    public static final class Layout {
        private final Node2 node;

        Layout(Node2 node) {
            this.node = node;
        }

        public void apply() {
            int place = 0;
            for (Node2 child : node.getChildren().values()) {
                if (child.order == Integer.MAX_VALUE) {
                    child.order = place;
                }
                place++;
            }
        }
    }

    public boolean isGroupValid() {
        return false;
    }

    /**
     * Returns a new empty map each call, so removeChild on a leaf changes nothing.
     */
    public Map<String, Node2> getChildren() {
        return new HashMap<>();
    }

    public Node2 getChild(String key) {
        return getChildren().get(key);
    }

    public void setChildren(Map<String, Node2> children) {
    }

    public void addChild(Node2 child) {
    }

    public void addChildOrMerge(Node2 child, blob.mixer34.Node2 mixerNode) {
    }

    public final void removeChild(String key) {
        Map<String, Node2> children = getChildren();
        children.remove(key);
    }

    public Node2 createChild(String key) {
        return null;
    }

    /**
     * Dot-separated path, e.g. "a.b" finds child "b" of child "a"; an empty path returns this
     * node.
     */
    public final Node2 getByPath(String key) {
        StringTokenizer tokenizer = new StringTokenizer(key, ".");
        return walkPath(tokenizer);
    }

    private Node2 walkPath(StringTokenizer tokenizer) {
        Node2 node = this;
        while (tokenizer.hasMoreTokens()) {
            String key = tokenizer.nextToken();
            Node2 child;
            if ((child = node.getChildren().get(key)) == null) {
                return null;
            }
            node = child;
        }
        return node;
    }

    /** The top node of the parent chain; a node without a parent is its own root. */
    public final Node2 getRoot() {
        Node2 node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    public boolean isLeaf() {
        return true;
    }

    /**
     * True for a node that holds a value (a leaf); its callers (params5.ParamNode,
     * subscription.DataSubscriptionHandler) list or bind such nodes and descend into the others.
     */
    public final boolean isContainer() {
        return isLeaf();
    }

    private boolean isLocked() {
        if ((flags & 8) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isVisible() {
        if ((flags & 1) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isEnabled() {
        if ((flags & 2) != 0) {
            return true;
        }
        return false;
    }

    private boolean isMirrored() {
        if ((flags & 16) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isStatic() {
        if ((flags & 4) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isSelectable() {
        if ((flags & 32) != 0) {
            return true;
        }
        return false;
    }

    public final String getTitle() {
        if (name.isEmpty()) {
            if (key == null) {
                return "";
            }
            return StringUtils.capitalize(key);
        }
        return name;
    }

    /** The order the node sorts by: its own, else its parents' (see {@link #getEffectiveOrder()}). */
    public final int getOrder() {
        return getEffectiveOrder();
    }


    /**
     * Walks up until a node has its own order; if none does, the result is MAX_VALUE.
     */
    public final int getEffectiveOrder() {
        Node2 node = this;
        while (node.order == Integer.MAX_VALUE) {
            if (node.parent == null) {
                return Integer.MAX_VALUE;
            }
            node = node.parent;
        }
        return node.order;
    }


    /**
     * A category of 0 means inherited; if no ancestor sets one, the result is -1.
     */
    public final int getEffectiveCategory() {
        Node2 node = this;
        while (node.category == 0) {
            if (node.parent == null) {
                return -1;
            }
            node = node.parent;
        }
        return node.category;
    }

    /**
     * Stops at the first locked node and answers true; an invisible node before that also gives
     * true, and reaching the root unlocked gives false.
     */
    public final boolean isEffectivelyVisible() {
        Node2 node = this;
        while (!node.isLocked()) {
            if (!node.isVisible()) {
                break;
            }
            if (node.parent == null) {
                return false;
            }
            node = node.parent;
        }
        return true;
    }

    /**
     * True only if this node or an ancestor is locked, despite the name.
     */
    public final boolean isNotLockedUpward() {
        Node2 node = this;
        while (!node.isLocked()) {
            if (node.parent == null) {
                return false;
            }
            node = node.parent;
        }
        return true;
    }

    /**
     * True only if this node or an ancestor is mirrored, despite the name.
     */
    public final boolean isNotMirroredUpward() {
        Node2 node = this;
        while (!node.isMirrored()) {
            if (node.parent == null) {
                return false;
            }
            node = node.parent;
        }
        return true;
    }

    public final <T extends Node2> T setMirrored() {
        flags = BitUtils.setMask(flags, 16, true);
        return (T) this;
    }

    /** True when setPinned marked the node (kept in presets even while hidden). */
    public final boolean isPinned() {
        return (flags & 64) != 0;
    }

    /** True for a node that presets keep: a visible one, or a hidden one that setPinned marked. */
    public final boolean isVisibleOrPinned() {
        return isVisible() || isPinned();
    }

    public final <T extends Node2> T setPinned() {
        flags = BitUtils.setMask(flags, 64, true);
        return (T) this;
    }

    /**
     * Side of a stereo pair a value belongs to: 0 both, 1 the primary (left) side, 2 the secondary
     * (right) side; set through {@link #primary()} and {@link #secondary()}.
     */
    public int side;

    /**
     * Slot of an extra parameter among its set: 0 the main set; the dynamics' post-EQ switch sits
     * apart in slot 2.
     */
    public int slot;

    /** Layout hints for the node's value in a view: STYLE_COMPACT, STYLE_INLINE and STYLE_WIDE bits. */
    public int style;
    public static final int STYLE_COMPACT = 1, STYLE_INLINE = 2, STYLE_WIDE = 4;

    /** How a setting node's value is stored and shown (set where a builder marks it as a setting). */
    public int mode;

    /** Shows the value in its small form. */
    public final Node2 compact() {
        style |= STYLE_COMPACT;
        return this;
    }

    /** The model of the leaf built on this node (mixer34.DataModelLeaf), or null. */
    public blob.model3.Model<?> boundModel;

    /**
     * Sets the value of the model bound to this node (the model a node's setParam bound here); does
     * nothing on a node with no bound model.
     */
    @SuppressWarnings("unchecked")
    public final Node2 setValue(Object value) {
        if (boundModel != null) {
            ((blob.model3.Model<Object>) boundModel).setValue(value, this);
        }
        return this;
    }

    /** Same as compact(): packs the node's value into its small form (the mixer38 pages). */
    public final Node2 pack() {
        return compact();
    }

    /** Shows the value in line with its label. */
    public final Node2 inline() {
        style |= STYLE_INLINE;
        return this;
    }

    /** Lets the value take the full width of its row. */
    public final Node2 wide() {
        style |= STYLE_WIDE;
        return this;
    }

    /**
     * Marks the node as a setting of its owner rather than a value to pick: it is kept out of
     * selection.
     */
    public final Node2 asSetting() {
        return clearSelectable();
    }

    /**
     * Marks the node as a reading of the device's state rather than a value to pick: it is kept out
     * of selection, as a setting is.
     */
    public final Node2 asSource() {
        return clearSelectable();
    }

    /** Marks the node's bound value as shown in the views (sets the visible bit). */
    public final Node2 asBound() {
        return show();
    }

    /** Same as apply(): ends the chain of settings on the node at once. */
    public final void commit() {
        apply();
    }

    /** Turns the visible and enabled bits on, so the value is shown and can be changed. */
    public final Node2 activate() {
        flags = BitUtils.setMask(flags, 1 | 2, true);
        return this;
    }

    /** Marks the node as a value of the primary (left) side of its pair. */
    public final Node2 primary() {
        side = 1;
        return this;
    }

    /** Marks the node as a value of the secondary (right) side of its pair. */
    public final Node2 secondary() {
        side = 2;
        return this;
    }

    /** Same as setPinned(), in the chained form the insert slots use. */
    public final Node2 pinned() {
        return setPinned();
    }

    /**
     * Ends a chain of settings on a node: lays out its parent's children again, so a node that
     * got no order keeps its place among them.
     */
    public final void apply() {
        if (parent != null) {
            parent.layout().apply();
        }
    }

    /** Ends the setup of a node added to its parent: the same as {@link #apply()}. */
    public final void register() {
        apply();
    }

    /** Sets the visible bit: false keeps a stored value out of the views. */
    public final <T extends Node2> T setPayload(boolean visible) {
        flags = BitUtils.setMask(flags, 1, visible);
        return (T) this;
    }

    /** Same as setPayload(true): sets the visible bit (the opposite of {@link #clearVisible}). */
    public final <T extends Node2> T show() {
        return setPayload(true);
    }

    /**
     * Hides the node and marks it static: done to a router's list of endpoints, which the routing
     * pages show through their own lists.
     */
    public final <T extends Node2> T collapse() {
        clearVisible();
        return setStatic();
    }

    /** Clears the enabled bit, so the value is shown but cannot be changed. */
    public final <T extends Node2> T readOnly() {
        return setEnabled(false);
    }


    /**
     * Clears the enabled, selectable and visible bits; the other bits are kept.
     */
    public final <T extends Node2> T reset() {
        setEnabled(false);
        clearSelectable();
        clearVisible();
        return (T) this;
    }


    public final <T extends Node2> T clearVisibleSelectable() {
        clearSelectable();
        clearVisible();
        return (T) this;
    }

    public final <T extends Node2> T clearVisible() {
        flags = BitUtils.setMask(flags, 1, false);
        return (T) this;
    }

    public final <T extends Node2> T clearSelectable() {
        flags = BitUtils.setMask(flags, 32, false);
        return (T) this;
    }


    public final <T extends Node2> T setEnabled(boolean enabled) {
        flags = BitUtils.setMask(flags, 2, enabled);
        return (T) this;
    }

    public final <T extends Node2> T setStatic() {
        flags = BitUtils.setMask(flags, 4, true);
        return (T) this;
    }

    public final <T extends Node2> T setLocked() {
        flags = BitUtils.setMask(flags, 8, true);
        return (T) this;
    }

    /** Same as setLocked (the name the send panels use). */
    public final <T extends Node2> T lock() {
        return setLocked();
    }

    /** Sets or clears the visible bit, as setPayload. */
    public final <T extends Node2> T setVisible(boolean visible) {
        return setPayload(visible);
    }

    /**
     * Marks the node as holding a value with a default (bit 128): a value the console's default
     * sets, such as an input's type, phantom power and gain.
     */
    public final <T extends Node2> T withDefault() {
        flags = BitUtils.setMask(flags, 128, true);
        return (T) this;
    }

    /** True when withDefault marked the node. */
    public final boolean hasDefault() {
        return (flags & 128) != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Node2)) return false;
        return equalsFields((Node2) obj);
    }

    /**
     * Children are not compared at this level.
     */
    private boolean equalsFields(Node2 node) {
        return Objects.equals(key, node.key)
                && category == node.category
                && animType == node.animType
                && flags == node.flags
                && order == node.order
                && valueType == node.valueType
                && Objects.equals(name, node.name)
                && Objects.equals(replaces, node.replaces);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, name, category, replaces, flags, order, valueType, animType);
    }
}
