/*
 * Defines a node that shows an EditorView inside a single NodeCell, sized in grid cells from
 * Metrics, with one Layout section in its settings. createCell picks the editor's mode and target
 * component from the drag flag and the optional address, then wraps the editor in the cell.
 */
package blob.channel;

import blob.factory6.BaseComponent;
import blob.editor2.EditorView;
import blob.geom.Size;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.nodes.Node;
import blob.nodes.NodeCell;
import blob.settings5.SettingsList;
import blob.settings5.SettingsGroup;
import blob.devson.JsonObject;
import blob.screen2.ScreenManager;

public final class AuxNode extends Node
{
    public AuxNode(TextTriple context)
    {
        super(context);

        label = "";
        padding = 0;
    }

    @Override
    public final Size getMinSize()
    {
        return new Size(5 * Metrics.cellWidth, 4 * Metrics.cellHeight);
    }

    @Override
    public final SettingsGroup createSettings(JsonObject c)
    {
        SettingsGroup options = super.createSettings(c);

        SettingsList ex;

        ex = new SettingsList("Layout");
        addLayoutSection(ex, c, false);
        options.add(ex);

        return options;
    }

    @Override
    public final Size[] defaultSizes()
    {
        return new Size [] { new Size(8 * Metrics.cellWidth, 6 * Metrics.cellHeight) };
    }

    @Override
    public final int getColumnCount()
    {
        return 1;
    }

    @Override
    public final NodeCell createCell(ScreenManager c, boolean drag, BaseComponent address)
    {
        // Mode 0 is kept only when no address is given and the cell is not dragged. An address
        // raises it to 2 and dragging forces 1, so a drag with an address gives mode 1 but still
        // targets that address.
        int mode = 0;

        BaseComponent mGroupCell = null;

        if (address instanceof BaseComponent)
        {
            mode = 2;
            mGroupCell = address;
        }
        else
        {
            // no group address given
            mGroupCell = c.getScreen(8);
        }

        if (drag)
        {
            mode = 1;
        }

        EditorView aux = new EditorView(c, mGroupCell, mode);

        NodeCell auxf = new NodeCell<>(c, this, aux);

        return auxf;
    }

}
