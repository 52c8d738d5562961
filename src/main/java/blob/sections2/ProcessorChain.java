/*
 * Item list panel for a track's input processing. It holds four optional sections: an auto-source
 * toggle, a preamp with trim, balance and invert controls, a mono toggle, and a button that opens
 * the processing-order editor. update passes the track to each section, and each section shows,
 * hides or disables itself depending on whether the track exposes the binding or node it needs.
 * collectBars sets the layout order and places the inherited counter and bar among the sections.
 */
package blob.sections2;

import blob.scene5.Actor;
import blob.anim.Button;
import blob.track.Track;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.model3.Model;
import blob.editor.ProcessingOrder;
import blob.selection2.LayoutGroup;
import blob.widget2.Label;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.menu2.ItemListPanel;
import blob.mixer37.MixerBase;
import blob.screens.OverviewPanel;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.dynamics5.BusConfigSection;
import blob.dynamics5.StripSettings;
import blob.channels2.AbstractSetupPanel;
import blob.channels2.SourceStrip;
import blob.aec.BarSlider;
import blob.mixer34.DataModelNode;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final
class ProcessorChain extends ItemListPanel
{

    static final
    class AutoSourceSection
        extends SourceStrip
    {

        public
        AutoSourceSection (final ScreenManager screen)
        {
            super(screen);
            // The toggle is a child here, but it joins a column only in configureColumn, and only
            // when mode is 1.
            this.addChild(this.autoSourceToggle);
        }

        private final ToggleButton autoSourceToggle =
                new ToggleButton(screenMgr, "Auto src");

        @Override
        public
        void bindSource (
                final Track section,
                final MixerBase<?> mixer)
        {
            // After the parent binding, visibility depends only on whether the track config has
            // the alt-auto binding.
            super.bindSource(section, mixer);
            final Model<Boolean> altAutoProperty =
                    section.config.getBinding(StripSettings.altAutoKey);
            if ( (altAutoProperty != null) )
            {
                this.autoSourceToggle.bind(altAutoProperty);
                this.setVisible(true);
            }
            else this.setVisible(false);

        }


        @Override
        public
        void configureColumn (
                final ColumnLayout column,
                final int mode)
        {
            // Other modes leave the column unchanged, so the toggle is not laid out in them.
            if (mode == 1)
                column.addChild(this.autoSourceToggle);
        }

    }

    static final
    class PreampSection extends ActorPanel
    {

        public
        PreampSection (final ScreenManager screen)
        {
            super(screen);
            this.addChild(this.button);
            this.addChild(this.trimSlider);
            this.addChild(this.balanceSlider);
            this.addChild(this.phaseToggle);
            this.addChild(this.label);
        }

        private final Button button = new Button(this.screenMgr);

        private final Label label = new Label(this.screenMgr, "Preamp");

        private final BarSlider trimSlider = new BarSlider(this.screenMgr);

        private final BarSlider balanceSlider = new BarSlider(this.screenMgr);

        private final ToggleButton phaseToggle =
                new ToggleButton(this.screenMgr, "\u00d8");


        public
        void onSelected (final Track section)
        {
            // Tracks without a preamp hide the whole section; its controls keep their previous
            // sources.
            final PreFilter preamp = section.preamp;
            if (preamp != null)
            {
                this.trimSlider.attachSource(preamp.trim);
                this.phaseToggle.bind(preamp.invert);
                // Balance is read through a parameter key, while trim and invert are fields of the
                // preamp.
                this.balanceSlider.attachSource(preamp.getBinding(ParamKeys.InputParams.bal));
                this.setVisible(true);
            }
            else
                this.setVisible(false);
        }

        @Override
        public
        LayoutItem createScene()
        {
            final LinearLayout lowerRow = new ColumnLayout(0, Metrics.gap);
            lowerRow.addChild(this.phaseToggle);
            lowerRow.addChild(this.trimSlider);
            lowerRow.addChild(this.balanceSlider);
            // The label, the button and the column of invert, trim and balance controls are
            // combined in a HeaderFooterLayout.
            return new HeaderFooterLayout(this.label, this.button, lowerRow.build()).build();
        }
    }

    static final
    class MonoSection
        extends AbstractSetupPanel
    {

        private final ToggleButton monoToggle = new ToggleButton(screenMgr, "Mono");

        @Override
        public
        BaseLayout buildLayout ()
        {
            // The row is spaced at four gaps.
            final HorizontalLayout row = new HorizontalLayout(0, Metrics.gap * 4.0f);
            row.addChild(this.monoToggle);
            return row;
        }

        public
        MonoSection (final ScreenManager screen)
        {
            super(screen);
            this.addChild(monoToggle);
        }

        public
        void updateFromState (final DataModelNode node)
        {
            // A null node disables the section and leaves the toggle's earlier binding in place.
            if ( node == null )
            {
                this.enabled = false;
            }
            else
            {
                this.monoToggle.bind(node.getBinding(BusConfigSection.monoParam));
                this.enabled = true;
            }
        }
    }

    @Override
    public
    void attach (final OverviewPanel tab)
    {
        // Nothing to attach.
    }

    public static final
    class ProcessingSection
        extends LayoutGroup
    {

        private final ActionButton order;


        public
        ProcessingSection (final ScreenManager screen)
        {
            super(screen, "Processing");
            this.order = new ActionButton(screen, "Order", 0);
            this.addChild(this.order);
        }

        public
        void updateFromState (
                final Track section,
                final MixerBase<?> mixer)
        {
            // Only whether the "proc" binding exists matters; its value is not read.
            final Model proc = (Model) section.host.getBinding("proc");
            if ( proc != null )
            {
                // The listener is replaced on every update and its lambda captures this track and
                // mixer, so the dialog opens for the most recently updated track.
                this.order.clickListener = i -> new ProcessingOrder(screenMgr, section, mixer).show();
                this.setVisible(true);
            }
            else
                this.setVisible(false);
        }
    }


    private final AutoSourceSection autoSource;

    private final PreampSection preamp;

    /**
     * Holds the MonoSection.
     */
    private final MonoSection filter;

    private final ProcessingSection processing;



    @Override
    public
    void update (final Track section, final MixerBase<?> mixer)
    {
        super.update(section, mixer);
        // Sections are refreshed from the same track after the parent update: processing, mono,
        // auto source, then preamp.
        this.processing.updateFromState(section, mixer);
        // The mono section reads the track host's "busCfg" node; a null node disables it.
        this.filter.updateFromState(section.host.getNode("busCfg"));
        this.autoSource.bindSource(section, mixer);
        this.preamp.onSelected(section);
        // A zero width means the panel has not been laid out yet, so the first layout takes care
        // of it.
        if ( this.boundsWidth > 0 )
            this.onBoundsChanged();
    }

    @Override
    public
    Actor[] collectBars ()
    {
        // Display order of the sections; counter and bar are inherited from the parent panel.
        return new Actor[] {
                this.autoSource,
                this.preamp,
                this.counter,
                this.filter,
                this.bar,
                this.processing
        };
    }

    public
    ProcessorChain (final ScreenManager screen)
    {
        super(screen);
        this.autoSource = new AutoSourceSection(this.screenMgr);
        this.preamp = new PreampSection(this.screenMgr);
        this.filter = new MonoSection(this.screenMgr);
        this.processing = new ProcessingSection(this.screenMgr);
        this.addChild(this.autoSource);
        this.addChild(this.preamp);
        this.addChild(this.filter);
        this.addChild(this.processing);
    }
}
