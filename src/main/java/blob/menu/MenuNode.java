package blob.menu;

import blob.devson.JsonObject;
import blob.settings3.Setting;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

/**
 * One entry of a control's option tree: a group (counter 4, or any entry with children) whose key is
 * written with the value of the chosen child, a text field (counter 3) or a toggle (counter 0)
 * stored under its key; counter 1 marks a plain choice.
 */
public class MenuNode extends Setting<Object> {
    /** Counter of a leaf edited as text. */
    public static final int TEXT = 3;
    /** Counter of an entry shown as a group, even without children. */
    public static final int GROUP = 4;

    public final List<MenuNode> children = new ArrayList<>();
    /** Written under the parent's key when this entry is chosen. */
    public Object value;
    /** Non-zero: the entry is kept only for the slot tags that contain this value. */
    public int tag;
    /** Position taken from the model's key, for entries of an indexed group. */
    public int index;
    /** Whether the children are the indexed members of one group. */
    public boolean grouped;
    /** Decides from the edited data whether the entry is shown; null keeps it visible. */
    public Supplier.Function2<Boolean, JsonObject> visibility;
    private String help;

    public MenuNode(String title) {
        super(title);
    }

    public static MenuNode create(String title) {
        return new MenuNode(title);
    }

    /** A text field stored under key. */
    public static MenuNode createWithKey(String title, String key) {
        MenuNode node = new MenuNode(title);
        node.key = key;
        node.counter = TEXT;
        return node;
    }

    public MenuNode setKey(String key) {
        this.key = key;
        return this;
    }

    public MenuNode setValue(Object value) {
        this.value = value;
        return this;
    }

    public MenuNode setCounter(int counter) {
        this.counter = counter;
        return this;
    }

    /** Sets the tag that applyFlags keeps this entry for; 0 keeps it for every slot. */
    public MenuNode setFlag(int tag) {
        this.tag = tag;
        return this;
    }

    public MenuNode setHelp(String help) {
        this.help = help;
        return this;
    }

    public String getHelp() {
        return help;
    }

    /** Adds child and returns this, so children can be chained. */
    public MenuNode add(MenuNode child) {
        children.add(child);
        return this;
    }

    /** The first child whose value equals value, or null. */
    public MenuNode findChild(Object value) {
        for (MenuNode child : children) {
            if (Objects.equals(child.value, value)) return child;
        }
        return null;
    }

    /** Removes, at every level, the entries with a tag that tags does not hold. */
    public void applyFlags(int[] tags) {
        children.removeIf(child -> child.tag != 0 && !contains(tags, child.tag));
        for (MenuNode child : children) {
            child.applyFlags(tags);
        }
    }

    /** Marks every entry with children as a group, at every level. */
    public void prepare() {
        if (!children.isEmpty()) counter = GROUP;
        for (MenuNode child : children) {
            child.prepare();
        }
    }

    /**
     * The child indexes, top level on top, that lead to the values stored in data under each
     * level's key; empty when the first level has no match.
     */
    public Stack<Integer> pathTo(JsonObject data) {
        if (key == null || data.getValue(key) == null) return new Stack<>();
        Object stored = data.getValue(key).values.get(0);
        for (int i = 0; i < children.size(); i++) {
            MenuNode child = children.get(i);
            if (matches(child.value, stored)) {
                Stack<Integer> path = child.pathTo(data);
                path.push(i);
                return path;
            }
        }
        return new Stack<>();
    }

    private static boolean matches(Object value, Object stored) {
        if (value instanceof Number && stored instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) stored).doubleValue();
        }
        return Objects.equals(value, stored);
    }

    private static boolean contains(int[] tags, int tag) {
        if (tags == null) return false;
        for (int t : tags) {
            if (t == tag) return true;
        }
        return false;
    }
}
