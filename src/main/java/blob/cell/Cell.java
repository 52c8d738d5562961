package blob.cell;

import blob.control4.Control;
import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.geom.IntPoint;
import blob.geom.Vector2;
import blob.mixservice.ServiceContext;
import blob.node2.ControlNode;
import blob.registry2.ControlProvider;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.slots4.ActionSlot;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.util.StringUtils;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * A control placed on a custom layout page: its type, its label, the action slots that connect it
 * to console controls, its place and size on the page and the settings it keeps in its config.
 * Subclasses give the sizes they can take, their settings panel and the view that shows them.
 */
public abstract class Cell implements ControlNode {
    /** Type key, name and category of the control. */
    public final TextTriple definition;
    /** Unique id of the control on its page. */
    public String id = StringUtils.randomUuid();
    /** Label text; "[label]" and "[value]" are filled in from the bound control. */
    public String label = "[label]";
    /** Text layout of the view, with the same placeholders as the label. */
    public String template = "[label]";
    public int mode;
    /** Shows only the control itself, without its label. */
    public boolean compact;
    /** Part of the bound control's range that the control covers, 0 to 1. */
    public float low = 0f, high = 1f;
    /** A locked control cannot be moved or resized in the editor. */
    public boolean locked;
    /** Whether the element takes input; a disabled one only shows its label as the title. */
    public boolean enabled = true;
    private blob.model3.Model<Boolean> state;
    public boolean pinned;
    /** Place on the page, as fractions of the page's width and height. */
    public final Vector2 position = new Vector2(0, 0);
    /** Size on the page, as fractions of the page; zero until the control is placed. */
    public final Vector2 size = new Vector2(0, 0);
    /**
     * The point of the cell, in fractions of its size, that its position refers to: (0, 0) the
     * corner, (0.5, 0.5) the centre, as the layout editor places new cells.
     */
    public final Vector2 anchor = new Vector2(0, 0);
    /**
     * Orientation an older layout made the control for: 0 both, 1 landscape only, 2 portrait
     * only.
     */
    public int orientation;
    /** Place of the control in its page's order. */
    public int orderIndex;
    /** Place and size of older layouts in portrait (primary), as fractions of the page. */
    public final Vector2 primaryPosition = new Vector2(0, 0), primarySize = new Vector2(0, 0);
    /** Place and size of older layouts in landscape (secondary), as fractions of the page. */
    public final Vector2 secondaryPosition = new Vector2(0, 0), secondarySize = new Vector2(0, 0);
    /** Place of older layouts in grid cells: the first cell and the number of cells, per orientation. */
    public final IntPoint primaryCell = new IntPoint(0, 0), primarySpan = new IntPoint(0, 0),
            secondaryCell = new IntPoint(0, 0), secondarySpan = new IntPoint(0, 0);
    public final List<ActionSlot> actions = new ArrayList<>();
    /** The session the control works in; set by attach. */
    protected ServiceContext group;
    private JsonObject config = new JsonObject();

    public Cell(TextTriple definition) {
        this.definition = definition;
    }

    /** The type key stored in a control's config. */
    public static String readType(JsonObject config) {
        return config.getString("type", "");
    }

    public void attach(ServiceContext context) {
        this.group = context;
    }

    /** Moves the controls of every slot on to their next index, as Paste and increment does to a copy. */
    public void update() {
        for (ActionSlot slot : actions) {
            slot.layers.onUpdate();
        }
    }

    public List<ActionSlot> getActionSlots() {
        return actions;
    }

    /** Same as {@link #getActionSlots}. */
    @Override
    public final List<ActionSlot> getSubNodes() {
        return getActionSlots();
    }

    /** The id of the control. */
    @Override
    public final String getName() {
        return id;
    }

    @Override
    public final String getCategory() {
        return definition.third;
    }

    @Override
    public final ActionSlot findChild(String key) {
        return findAction(key);
    }

    /**
     * The element's enabled state as a model that views show: made from {@link #enabled} on first
     * use, and writing it sets enabled.
     */
    public final blob.model3.Model<Boolean> getState() {
        if (state == null) {
            state = blob.adapter2.DataAdapter.of(enabled);
            state.addListener((value, source) -> enabled = Boolean.TRUE.equals(value));
        }
        return state;
    }

    /** The element's title: its label text as the user set it. */
    public String getTitle() {
        return label;
    }

    @Override
    public final ServiceContext getSource() {
        return group;
    }

    /** The slot with the given key, or null. */
    public final ActionSlot findAction(String key) {
        for (ActionSlot slot : actions) {
            if (slot.key.equals(key)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The slot whose controls the view shows and whose state is the control's on/off state: the
     * first slot that has a control, leaving out the flagged (colour) slots; null when none has.
     */
    public ActionSlot getActiveAction() {
        for (ActionSlot slot : actions) {
            if (!slot.enabled && !slot.layers.isEmpty()) {
                return slot;
            }
        }
        return null;
    }

    /** The first control of the active action, which the view shows; null when none is assigned. */
    public final Control getMainControl() {
        final ActionSlot slot = getActiveAction();
        return slot == null ? null : slot.layers.get(0);
    }

    /** The sizes the control can take, in pixels; the first is the default. */
    public Vector2[] getSlotSizes() {
        return new Vector2[]{new Vector2(Metrics.unitWidth, Metrics.unitHeight)};
    }

    /** The smallest size of the control. */
    public Vector2 getNodeSize() {
        return new Vector2(Metrics.unitWidth, Metrics.unitHeight);
    }

    /** Same as {@link #getNodeSize}; layout nodes give it as a {@link blob.geom.Size}. */
    public Vector2 getMinSize() {
        return getNodeSize();
    }

    /** The largest of the sizes the control can take. */
    public Vector2 getMaxSize() {
        Vector2 max = new Vector2(getNodeSize());
        for (Vector2 size : getSlotSizes()) {
            max.x = Math.max(max.x, size.x);
            max.y = Math.max(max.y, size.y);
        }
        return max;
    }

    public int getPortCount() {
        return 1;
    }

    /** The text shown with the control's value: the cell's label. */
    public String getErrorText() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The config the control was last read from. */
    public final JsonObject getProperties() {
        return config;
    }

    public void readConfig(JsonObject c) {
        this.config = c;
        id = c.getString("id", id);
        label = c.getString("label", label);
        template = c.getString("template", template);
        mode = c.getInt("mode", mode);
        compact = c.getBoolean("compact", compact);
        low = c.getFloat("minValue", low);
        high = c.getFloat("maxValue", high);
        locked = c.getBoolean("locked", locked);
        position.set(c.getFloat("x", position.x), c.getFloat("y", position.y));
        size.set(c.getFloat("w", size.x), c.getFloat("h", size.y));
        orientation = c.getInt("orient", orientation);
        orderIndex = c.getInt("order", orderIndex);
        readPlacement(c.getObject("portrait"), primaryPosition, primarySize, primaryCell, primarySpan);
        readPlacement(c.getObject("landscape"), secondaryPosition, secondarySize, secondaryCell, secondarySpan);
    }

    private static void readPlacement(JsonObject p, Vector2 position, Vector2 size, IntPoint cell, IntPoint span) {
        if (p == null) {
            return;
        }
        position.set(p.getFloat("x", 0f), p.getFloat("y", 0f));
        size.set(p.getFloat("w", 0f), p.getFloat("h", 0f));
        cell.x = p.getInt("col", 0);
        cell.y = p.getInt("row", 0);
        span.x = p.getInt("cols", 0);
        span.y = p.getInt("rows", 0);
    }

    /** The placement of one orientation, or null when the control has none. */
    private static JsonObject writePlacement(Vector2 position, Vector2 size, IntPoint cell, IntPoint span) {
        if (position.x == 0 && position.y == 0 && size.x == 0 && size.y == 0
                && cell.x == 0 && cell.y == 0 && span.x == 0 && span.y == 0) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.putFloat("x", position.x);
        p.putFloat("y", position.y);
        p.putFloat("w", size.x);
        p.putFloat("h", size.y);
        p.putInt("col", cell.x);
        p.putInt("row", cell.y);
        p.putInt("cols", span.x);
        p.putInt("rows", span.y);
        return p;
    }

    public JsonObject writeConfig() {
        JsonObject c = new JsonObject();
        c.putString("type", definition.first);
        c.putString("id", id);
        c.putString("label", label);
        c.putString("template", template);
        c.putInt("mode", mode);
        c.putBoolean("compact", compact);
        c.putFloat("minValue", low);
        c.putFloat("maxValue", high);
        c.putBoolean("locked", locked);
        c.putFloat("x", position.x);
        c.putFloat("y", position.y);
        c.putFloat("w", size.x);
        c.putFloat("h", size.y);
        c.putInt("orient", orientation);
        c.putInt("order", orderIndex);
        JsonObject portrait = writePlacement(primaryPosition, primarySize, primaryCell, primarySpan);
        if (portrait != null) {
            c.putObject("portrait", portrait);
        }
        JsonObject landscape = writePlacement(secondaryPosition, secondarySize, secondaryCell, secondarySpan);
        if (landscape != null) {
            c.putObject("landscape", landscape);
        }
        for (ActionSlot slot : actions) {
            c.putObject(slot.key, slot.toConfig());
        }
        return c;
    }

    /** Loads the controls of every slot from the config, each under the slot's key. */
    public void resolveActions(JsonObject config, ControlProvider resolver) {
        for (ActionSlot slot : actions) {
            JsonObject slotConfig = config.getObject(slot.key);
            if (slotConfig != null) {
                slot.loadInto(slotConfig, resolver);
            }
        }
    }

    /** Reads the config and loads the controls of the slots. */
    public void load(JsonObject config, ControlProvider resolver) {
        readConfig(config);
        resolveActions(config, resolver);
    }

    /** Hook for controls that keep data from their last view; the base keeps none. */
    public void clearCache() {
    }

    /**
     * Brings a cell up to date before it is placed: a cell without a size takes its node size,
     * and the position is moved so that it names the anchor point rather than the corner.
     */
    public void refresh() {
        if (size.x <= 0 || size.y <= 0) {
            size.set(getNodeSize());
        }
        position.set(position.x - anchor.x * size.x, position.y - anchor.y * size.y);
        clearCache();
    }

    /** Stops the controls of every slot. */
    public void dispose() {
        for (ActionSlot slot : actions) {
            slot.layers.resetAll();
        }
    }

    /** The settings of the control built on its own config (buildSettingsPanel(getProperties())). */
    public final SettingsGroup getSettingsGroup() {
        return buildSettingsPanel(config);
    }

    /** The settings of the control; subclasses add their sections to this group. */
    public SettingsGroup buildSettingsPanel(JsonObject config) {
        SettingsGroup panel = new SettingsGroup();
        SettingsList general = new SettingsList(definition.second);
        general.add(SettingBuilder.textInput("Label").bind("label", config));
        panel.add(general);
        return panel;
    }

    /** Adds the layout settings: the compact option and, if asked, the text template. */
    public final void addLayoutSection(SettingsList list, JsonObject config, boolean withTemplate) {
        list.add(SettingBuilder.toggle("Compact").bind("compact", config));
        if (withTemplate) {
            list.add(SettingBuilder.textInput("Template").bind("template", config));
        }
    }

    /** The view that shows the control; null for controls shown through createBridge only. */
    public abstract ActorPanel createView(ScreenManager screen, boolean runtime, BaseComponent parent);

    /**
     * The actor placed on the page for the control; on a live page (runtime false, not the
     * editor's preview) its view binds and activates the control, and the controls of every slot
     * start (dispose stops them).
     */
    public Actor createBridge(ScreenManager screen, boolean runtime, BaseComponent parent) {
        final ActorPanel view = createView(screen, runtime, parent);
        if (!runtime && view instanceof CellView) {
            ((CellView<?, ?>) view).initialize();
            actions.forEach(slot -> slot.layers.toBundle());
        }
        return view;
    }

    /**
     * Whether the control itself takes touches inside its area; a group leaves them to its
     * members.
     */
    public boolean hitTest(ScreenManager screen, List<Actor> actors, float x, float y, float w, float h) {
        return true;
    }
}
