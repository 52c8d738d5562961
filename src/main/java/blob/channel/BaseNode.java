/*
 * Base for channel nodes whose cell is a BaseNodeView over a panel made by the subclass.
 * createCell is final: it opens a SessionScope on the screen manager, passes the scope's screen to
 * createView, and uses the scope session's console as the cell's data source. When state loads,
 * the cell hands that state and console to the panel's update.
 */
package blob.channel;

import blob.factory6.BaseComponent;
import blob.cells.DataCell;
import blob.slots4.ActionSlot;
import blob.mixer37.MixerBase;
import blob.geom.Size;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.nodes.Node;
import blob.nodes.NodeCell;
import blob.scope.SessionScope;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.menu2.BasePanel;

public abstract class BaseNode extends Node
{
    public BaseNode(TextTriple context)
    {
        super(context);

        actions.add(new ActionSlot("main", "Channel", 1, new int[] { 0 }, new int[] { 1 }, false));
    }

    @Override
    public Size[] defaultSizes()
    {
        return new Size [] { new Size(7 * Metrics.cellWidth, 5 * Metrics.cellHeight) };
    }

    @Override
    public final NodeCell createCell(ScreenManager c, boolean drag, BaseComponent address)
    {
        SessionScope scope = new SessionScope(c);
        BasePanel od = createView(c, scope.screen);

        return new BaseNodeView(c, this, od, scope.session.console);
    }

    static final class BaseNodeView extends DataCell<BasePanel>
    {
        public BaseNodeView(ScreenManager c, BaseNode node, BasePanel view, MixerBase<?> dataSource)
        {
            super(c, node, view, dataSource);
        }

        @Override
        public final void onStateLoaded()
        {
            view.update(state, dataSource);
        }
    }

    /**
     * Called once for each created cell, so each cell gets its own panel.
     */
    protected abstract BasePanel createView(ScreenManager c, DesktopScreen session);
}
