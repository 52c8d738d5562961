/*
 * Wraps a surround pan widget in a cell whose single action slot is labelled "Channel". The
 * runtime takes the formatter from the bound control once after initialization and again on each
 * value notification, and hands it to the widget through onSelected. The same formatter check
 * decides whether the cell is displayable.
 */
package blob.panel;

import blob.cell.Cell;
import blob.cell.CellView;
import blob.text3.TextTriple;
import blob.slots4.ActionSlot;
import blob.fx3.SurroundPanWidget;
import blob.geom.Vector2;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;
import blob.util2.Promise;
import blob.ui.Metrics;

/**
 * Shows the track of the channel connected to the "Channel" action slot
 * in a surround pan widget.
 */
public final class ChannelNode extends Cell {

    public ChannelNode(final TextTriple descriptor) {
        super(descriptor);
        this.label = "";
        this.mode = 0;
        this.actions.add(new ActionSlot("main", "Channel", 1, new int[]{0}, new int[]{1}, false));
    }

    @Override
    public final Vector2[] getSlotSizes() {
        // One square slot, 50 units per side, scaled by Metrics.scale. With a scale of 2 it is 100
        // by 100.
        return new Vector2[] {new Vector2(50 * Metrics.scale, 50 * Metrics.scale)};
    }

    @Override
    public final CellView createView(
            final ScreenManager screen,
            final boolean runtime,
            final BaseComponent parent
    )
    {
        // The runtime and parent arguments are ignored, so a ChannelRuntime is built in every
        // case.
        return new ChannelRuntime(screen, this);
    }

    static final class ChannelRuntime extends CellView<SurroundPanWidget.SurroundPanModel, ChannelNode> {
        public ChannelRuntime(final ScreenManager screen, final ChannelNode node) {
            super(screen, node, new SurroundPanWidget.SurroundPanModel(screen));
        }

        @Override
        public final Promise<Void> initialize() {
            return super.initialize().then(v -> {
                if (this.control == null) return;
                var trck = this.control.getFormatter();
                if (trck == null) return;
                this.view.onSelected(trck);
            });
        }

        @Override
        public final void notifyValue(Object source, int index, boolean update) {
            // The widget is disposed before the lookup, so when the formatter is null it stays
            // empty instead of keeping the previous selection.
            this.view.dispose();
            var trck = this.control.getFormatter();
            if (trck == null) return;
            this.view.onSelected(trck);
        }

        @Override
        public final boolean isDisplayable() {
            if (!super.isDisplayable()) return false;

            // With no control bound the cell still shows. With one bound, it shows only when
            // sofEnabled is set and a formatter exists.
            if (control == null) return true;

            if (this.control.sofEnabled) {
                var track = this.control.getFormatter();
                if (track == null) return false;
            } else {
                return false;
            }

            return true;
        }
    }
}
