package blob.nodes;

import blob.cell.Cell;
import blob.widget3.ActorPanel;
import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.geom.Size;
import blob.geom.Vector2;
import blob.mixservice.ServiceContext;
import blob.screen2.ScreenManager;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.slots4.ActionSlot;
import blob.text3.TextTriple;
import blob.ui.Metrics;

import java.util.List;

/**
 * A layout node: a custom-layout cell that shows a whole panel (a channel strip, the aux panel, a
 * channel's sends ...) in a {@link NodeCell} instead of one control. Sizes are given as
 * {@link Size}s, the config is read and written with {@link #load} and {@link #save}, and the
 * settings panel is built as a {@link SettingsGroup}.
 */
public abstract class Node extends Cell
{
    /** Space kept around the node's content inside its cell, in pixels. */
    public float padding = Metrics.padding;

    /** The session the node works in; set by attach. */
    protected ServiceContext host;

    public Node(TextTriple context)
    {
        super(context);
    }

    @Override
    public void attach(ServiceContext context)
    {
        super.attach(context);
        this.host = context;
    }

    /** The smallest size of the node; one grid cell unless the node needs more. */
    @Override
    public Size getMinSize()
    {
        return new Size(Metrics.cellWidth, Metrics.cellHeight);
    }

    /** The largest of the node's smallest and default sizes. */
    @Override
    public Size getMaxSize()
    {
        Size min = getMinSize();
        Size max = new Size(min.width, min.height);

        for (Size size : defaultSizes())
        {
            max = new Size(Math.max(max.width, size.width), Math.max(max.height, size.height));
        }

        return max;
    }

    /** The sizes the node can take, in pixels; the first is the default. */
    public Size[] defaultSizes()
    {
        return new Size [] { getMinSize() };
    }

    @Override
    public final Vector2 getNodeSize()
    {
        return getMinSize();
    }

    @Override
    public final Vector2[] getSlotSizes()
    {
        return defaultSizes();
    }

    /**
     * The number of grid columns the node's content is laid out in: as many as the default width
     * holds, at least one.
     */
    public int getColumnCount()
    {
        return Math.max(1, (int) (defaultSizes()[0].width / Metrics.cellWidth));
    }

    /** Reads the node's config; subclasses read their own keys after calling it. */
    public void load(JsonObject c)
    {
        super.readConfig(c);
    }

    /** Writes the node's config; subclasses add their own keys to the object it returns. */
    public JsonObject save()
    {
        return super.writeConfig();
    }

    @Override
    public final void readConfig(JsonObject c)
    {
        load(c);
    }

    @Override
    public final JsonObject writeConfig()
    {
        return save();
    }

    /**
     * The node's settings panel: a general section with the label; subclasses add their sections
     * to the list.
     */
    public SettingsGroup createSettings(JsonObject c)
    {
        SettingsGroup options = new SettingsGroup();
        SettingsList general = new SettingsList(definition.second);
        general.add(SettingBuilder.textInput("Label").bind("label", c));
        options.add(general);
        return options;
    }

    @Override
    public final SettingsGroup buildSettingsPanel(JsonObject config)
    {
        return createSettings(config);
    }

    /**
     * The cell that shows the node. drag is true when the cell is made in the editor (a preview,
     * as when the node is dragged onto the page); address is the component the page hands the
     * node, or null.
     */
    public abstract NodeCell createCell(ScreenManager c, boolean drag, BaseComponent address);

    @Override
    public final ActorPanel createView(ScreenManager screen, boolean runtime, BaseComponent parent)
    {
        return createCell(screen, runtime, parent);
    }
}
