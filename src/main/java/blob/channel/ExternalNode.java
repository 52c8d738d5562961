/*
 * Defines a node that hosts an external StripWidget. The widget's extra JSON is merged in on load
 * and written back under ext on save, and the widget's settings are appended to the node's. Each
 * cell gets a StripView from the widget and an ExternalNodeView. On render, that view records the
 * session counter's effective index. On state load, it resolves a console slot for that index and
 * draws the engine with it.
 */
package blob.channel;

import blob.factory6.BaseComponent;
import blob.cells.DataCell;
import blob.slots4.ActionSlot;
import blob.layers.LayerHost;
import blob.mixer37.MixerBase;
import blob.controls3.ChannelBase;
import blob.geom.Size;
import blob.buttons.ActionDispatcher;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.nodes.Node;
import blob.nodes.NodeCell;
import blob.config5.SettingsAccess;
import blob.scope.SessionScope;
import blob.settings5.SettingsGroup;
import blob.track.Track;
import blob.devson.JsonObject;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;

public final class ExternalNode extends Node
{
    /**
     * Cell that pairs a StripView with the session counter; lastIndex starts at 0 and changes only
     * in renderState.
     */
    protected final static class ExternalNodeView<T extends Actor> extends DataCell<T>
    {
        private final StripView<T> engine;
        private final LayerHost counter;
        private final boolean wantsRefresh;

        protected int lastIndex;

        public ExternalNodeView(ScreenManager c, ExternalNode node, StripView<T> engine, MixerBase<?> dataSource, LayerHost counter, boolean wantsRefresh)
        {
            super(c, node, engine.model, dataSource);
            this.engine = engine;
            this.counter = counter;
            this.wantsRefresh = wantsRefresh;
        }

        @Override
        public final void onStateLoaded()
        {
            // The slot is resolved from the index seen at the latest render, with wantsRefresh
            // fixed when the cell was made.
            ChannelBase editor = dataSource.resolveSlot(state, lastIndex, wantsRefresh, true);
            engine.draw(state, editor, lastIndex, dataSource);
        }

        @Override
        public final boolean renderState(Track s)
        {
            // Example: if the counter reports 3 and lastIndex is 0, lastIndex becomes 3. In either
            // branch the superclass renders the state and its result is returned.
            final int m = counter.getEffectiveIndex();

            // A change of the counter is recorded before the state is rendered.
            if (lastIndex != m)
            {
                lastIndex = m;

                // the counter moved on: remember it and render this state
                return super.renderState(s);
            }
            else
            {
                return super.renderState(s);
            }
        }
    }

    private final StripWidget<?> source;

    public ExternalNode(TextTriple context, StripWidget<?> source)
    {
        super(context);
        this.source = source;
        actions.add(new ActionSlot("main", "Channel", 1, new int[] { 0 }, new int[] { 1 }, false));
    }

    @Override
    public final void load(JsonObject c)
    {
        super.load(c);
        // A missing ext key is merged as an empty object, and onAttach runs only after the merge,
        // so the widget starts from the loaded values.
        source.element.extra.merge(c.getObjectOrEmpty("ext"));
        source.onAttach();
    }

    @Override
    public final JsonObject save()
    {
        JsonObject c = super.save();

        c.putObject("ext", source.element.extra);

        return c;
    }

    @Override
    public final SettingsGroup createSettings(JsonObject c)
    {
        SettingsGroup options = super.createSettings(c);

        options.addAll(source.createSettings());

        return options;
    }

    @Override
    public final Size[] defaultSizes()
    {
        return new Size [] { new Size(1 * Metrics.cellWidth, 1 * Metrics.cellHeight) };
    }

    @Override
    public final NodeCell createCell(ScreenManager c, boolean drag, BaseComponent address)
    {
        SessionScope scope = new SessionScope(c);

        SettingsAccess mtype = scope.session.platform.userAppSettings;

        MixerBase<?> dataSource = scope.session.console;
        LayerHost counter = scope.session.session;
        ActionDispatcher doubleTap = new ActionDispatcher(scope.session, counter, c);
        StripView engine = source.createView(c, mtype, dataSource, doubleTap);
        // The negation of the user's isSoFMixMute setting for the console config, read once per
        // cell.
        boolean wantsRefresh = !mtype.isSoFMixMute(dataSource.config);

        ExternalNodeView engineView = new ExternalNodeView(c, this, engine, dataSource, counter, wantsRefresh);

        return engineView;
    }
}
