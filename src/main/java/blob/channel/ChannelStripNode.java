/*
 * Defines a node that shows one ChannelStrip and rebinds it to whatever channel a linked
 * ChannelSelector picks. The node stores an optional strip view name under chStripSetting, which
 * findStrip resolves to a StripManager or to the session's default. createCell builds the strip
 * with a SelectionGroup that the view owns and disposes. The view binds either the console's first
 * channel or the selector's current track, and keeps a bound flag that gates enabling.
 */
package blob.channel;

import blob.factory6.BaseComponent;
import blob.util2.Promise;
import blob.selection3.SelectionGroup;
import blob.slots4.ActionSlot;
import blob.mixer37.MixerBase;
import blob.geom.Size;
import blob.buttons.ActionDispatcher;
import blob.text3.TextTriple;
import blob.mixservice.ServiceContext;
import blob.ui.Metrics;
import blob.nodes.Node;
import blob.nodes.NodeCell;
import blob.cell.ControlGroup;
import blob.channelstrip.ChannelStrip;
import blob.config5.SettingsAccess;
import blob.align.ChannelStripSettingsPage;
import blob.select.ChannelSelector;
import blob.afs.ProjectScreen;
import blob.settings5.SettingsList;
import blob.settings.Option;
import blob.settings5.SettingsGroup;
import blob.track.Track;
import blob.devson.JsonObject;
import blob.strip.StripManager;
import blob.slots2.Selection;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;

public final class ChannelStripNode extends Node
{
    /**
     * Settings option whose bind ignores the id and JSON and returns itself, and whose view is a
     * ChannelStripSettingsPage loaded from the JSON given at construction.
     */
    public static final class ChannelStripPreset extends Option<Object>
    {
        private final JsonObject settings;

        public ChannelStripPreset(JsonObject settings)
        {
            this.settings = settings;
        }

        @Override
        public final Option<Object> bind(String id, JsonObject custom)
        {
            return this;
        }

        @Override
        public final Actor createView(ScreenManager c)
        {
            ChannelStripSettingsPage view = new ChannelStripSettingsPage(c);
            view.loadSettings(settings);
            return view;
        }

        @Override
        public final boolean isCustom()
        {
            return true;
        }
    }

    static final class ChannelStripNodeView extends NodeCell<ChannelStrip, Node>
    {
        private ChannelSelector selector;
        private final MixerBase<?> dataSource;
        private final SelectionGroup commitHandler;

        /**
         * True while the strip is bound to a channel; setEnabled cannot enable the cell while it
         * is false.
         */
        private boolean bound;

        public ChannelStripNodeView(ScreenManager c, ChannelStripNode node, ChannelStrip panel, MixerBase<?> dataSource, SelectionGroup commitHandler)
        {
            super(c, node, panel);
            this.dataSource = dataSource;
            this.commitHandler = commitHandler;
        }

        /**
         * Binds the default only when nothing is linked; when a link exists, the binding is left
         * to build.
         */
        public final void onBuild()
        {
            if (linked == null)
            {
                bindDefault();
            }
        }

        @Override
        public final Promise<Void> build()
        {
            // After the base build finishes, a link that is a ChannelSelector is kept and bound at
            // once through onChanged. Any other link leaves selector null, so onChanged returns
            // early.
            return super.build().then(v ->
            {
                if (linked instanceof ChannelSelector)
                {
                    selector = (ChannelSelector) linked;
                    onChanged(this, 0, false);
                }
            });
        }

        private void bindDefault()
        {
            // Binds channels[0] of the console; -1 is passed where onChanged passes the selector's
            // index.
            view.bindValue(dataSource.channels[0], dataSource, -1);

            bound = true;
            setEnabled(true);
        }

        @Override
        public final void setEnabled(boolean enable)
        {
            super.setEnabled(enable && bound);
        }

        @Override
        public final void dispose()
        {
            super.dispose();
            commitHandler.dispose();
        }

        @Override
        public final void onChanged(Object o, int index, boolean dragging)
        {
            // Needs a selector: when the node is not linked to a ChannelSelector, the current
            // binding is kept.
            if (selector == null)
            {
                return;
            }

            Track chain = selector.getSelectedState();
            int bind = selector.getSelectedIndex();

            // The old binding is disposed before either branch, so a null selection leaves the
            // strip unbound rather than on the previous track.
            view.dispose();

            if (chain == null)
            {
                bound = false;
                resetScene();
                return;
            }

            view.bindValue(chain, dataSource, bind);
            commitHandler.refresh();

            bound = true;
            resetScene();

        }

        @Override
        public final void refresh()
        {
        }

        @Override
        public final void reload(boolean dragging)
        {
            // Rebinds from the selector's current choice; without a selector the present binding
            // stays.
            onChanged(this, 0, false);
        }
    }

    /**
     * Strip view name from chStripSetting; null, or a name with no match, makes findStrip use the
     * session default.
     */
    private String stripSetting = null;
    private final ControlGroup stripSource;

    public ChannelStripNode(TextTriple context, ControlGroup customStrip)
    {
        super(context);

        this.stripSource = customStrip;
        label = "";

        actions.add(new ActionSlot("main", "Channel", 1, new int[] { 0 }, new int[] { 1 }, false));
    }

    @Override
    public final Size getMinSize()
    {
        return new Size(Metrics.cellWidth * 0.2f, Metrics.cellHeight * 0.5f);
    }

    @Override
    public final Size getMaxSize()
    {
        return new Size(Metrics.stripWidth * 4f, 10000f);
    }

    @Override
    public final void load(JsonObject c)
    {
        super.load(c);

        stripSetting = c.getString("chStripSetting", (String) null);
    }

    @Override
    public final JsonObject save()
    {
        JsonObject c = super.save();

        c.putString("chStripSetting", stripSetting);

        return c;
    }

    @Override
    public final Size[] defaultSizes()
    {
        return new Size [] { new Size(1 * Metrics.stripWidth, 5 * Metrics.cellHeight) };
    }

    @Override
    public final SettingsGroup createSettings(JsonObject c)
    {
        SettingsGroup options = super.createSettings(c);

        SettingsList ex = new SettingsList("Layout");
        addLayoutSection(ex, c, false);
        options.add(ex);

        ex = new SettingsList("Channel Strip");

        ChannelStripPreset preset = new ChannelStripPreset(c);
        preset.title = "Preset";
        ex.add(preset);
        options.add(ex);

        return options;
    }

    @Override
    public final NodeCell createCell(ScreenManager c, boolean drag, BaseComponent address)
    {
        // The host must be a ProjectScreen; otherwise this cast throws ClassCastException.
        ProjectScreen context = (ProjectScreen) this.host;

        MixerBase<?> fmt = context.console;
        Selection theme = context.currentPreset.projectState;
        SettingsAccess mtype = context.platform.userAppSettings;

        StripManager apply = findStrip(stripSetting, stripSource, host);

        ActionDispatcher doubleTap = new ActionDispatcher(context, context.session, c);

        ChannelStrip cs = new ChannelStrip(c, apply, mtype, theme, fmt, doubleTap);

        // A new SelectionGroup for each cell, enabled from the user setting and holding only this
        // strip; the view takes ownership and disposes it.
        SelectionGroup commitHandler = new SelectionGroup(context.selection.channelSelection);
        commitHandler.enabled = mtype.isHlSelCh();
        commitHandler.addItem(cs);

        ChannelStripNodeView csv = new ChannelStripNodeView(c, this, cs, fmt, commitHandler);

        // A dragged cell runs onBuild at once, so it binds the first channel now if no link is
        // present.
        if (drag)
        {
            csv.onBuild();
        }

        return csv;
    }

    /**
     * Example: a null stripSetting skips the lookup, and a name missing from stripViews yields
     * null and falls through. Both cases return the ProjectScreen's menu, which requires address
     * to be a ProjectScreen.
     */
    public static StripManager findStrip(String stripSetting, ControlGroup stripSource, ServiceContext address)
    {
        if (stripSetting != null)
        {
            // look the configured strip up by name
            final StripManager cStr = stripSource.getStyleSet().document.stripViews.get(stripSetting);

            // use it
            if (cStr != null)
            {
                return cStr;
            }
        }

        // else use default strip for session
        return ((ProjectScreen) address).menu;
    }
}
