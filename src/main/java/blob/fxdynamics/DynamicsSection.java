/*
 * Builds a channel setup panel with three child controls: a source strip, a preamp panel and a
 * nested bus configuration control. On each update the first two are rebound to the track, and the
 * bus control is bound to the track host's "busCfg" data node and shown only when that node
 * exists. The nested control wires a signal source and two toggle switches to models looked up in
 * that node, and lays out the signal source beside a column holding both switches.
 */
package blob.fxdynamics;

import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.screens.OverviewPanel;
import blob.buttons.ToggleButton;
import blob.channels2.AbstractSetupPanel;
import blob.channels2.PreampPanel;
import blob.channels2.SourceStrip;
import blob.selectors.SignalBase;
import blob.menu2.ItemListPanel;
import blob.timing2.SyncRunnable;
import blob.scene5.Actor;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.mixer13.ParamKeys;
import blob.panel.StereoSettingsBuilder;
import blob.mixer34.DataModelNode;

public final class DynamicsSection extends ItemListPanel {

    /**
     * The child controls are created once in the constructor and rebound on every update, and
     * collectBars returns these same instances.
     */
    private final SourceStrip levelCtl;
    private final PreampPanel panCtl;
    private final BusConfigControl busConfig;

    public DynamicsSection(ScreenManager context) {
        super(context);
        this.levelCtl = new SourceStrip(screenMgr);
        this.panCtl = new PreampPanel(screenMgr);
        this.busConfig = new BusConfigControl(screenMgr);
        addChild(this.levelCtl);
        addChild(this.panCtl);
        addChild(this.busConfig);
    }

    @Override
    public final void attach(OverviewPanel overview) {
    }

    @Override
    public final void update(Track track, MixerBase<?> mixer) {
        super.update(track, mixer);
        this.levelCtl.bindSource(track, mixer);
        this.panCtl.onSelected(track);
        // The child is cast to DataModelNode, so a child of another type throws
        // ClassCastException; a missing child yields null and hides the bus control.
        DataModelNode hostData = (DataModelNode) track.host.getChild("busCfg");
        DataModelNode busConfig = hostData;
        if (hostData != null) {
            this.busConfig.applyBusConfig(busConfig);
        }
        // Visibility is set here as well because applyBusConfig is not called when the node is
        // missing, so a control left visible by an earlier track still gets hidden.
        this.busConfig.setVisible(busConfig != null);
        // The bounds handler is rerun only when the panel already has a positive width, and the
        // call is posted to the main thread rather than run inline.
        if (this.boundsWidth > 0) {
            SyncRunnable runnable = new SyncRunnable(() -> DynamicsSection.this.onBoundsChanged());
            runnable.runOnMainThread();
        }
    }

    @Override
    public final Actor[] collectBars() {
        return new Actor[]{this.levelCtl, this.panCtl, this.busConfig, this.bar};
    }

    static final class BusConfigControl extends AbstractSetupPanel {
        private final SignalBase muteHolder;
        private final ToggleButton muteSwitch;
        private final ToggleButton panSwitch;

        public BusConfigControl(ScreenManager context) {
            super(context);
            this.muteHolder = new SignalBase(screenMgr);
            this.muteSwitch = new ToggleButton(screenMgr, "Use LR mute");
            this.panSwitch = new ToggleButton(screenMgr, "Use LR Pan");

            addChild(this.muteHolder);
            addChild(this.muteSwitch);
            addChild(this.panSwitch);
        }

        public final void applyBusConfig(DataModelNode busConfig) {
            // A null node hides the control and returns early, so the bindings from the previous
            // node stay in place.
            if (busConfig == null) {
                setVisible(false);
                return;
            }

            this.muteHolder.setSource(busConfig.modelFor(ParamKeys.RoutingParams.busType));
            this.panSwitch.bind(busConfig.modelFor(StereoSettingsBuilder.LR_PAN));
            this.muteSwitch.bind(busConfig.modelFor(StereoSettingsBuilder.LR_MUTES));
            setVisible(true);
        }

        @Override
        public final BaseLayout buildLayout() {
            LinearLayout horizontal;
            horizontal = new HorizontalLayout(0, Metrics.gap);
            horizontal.addChild(this.muteHolder);

            LinearLayout column;
            column = new ColumnLayout(0, Metrics.gap);
            column.addChild(this.muteSwitch);
            column.addChild(this.panSwitch);
            horizontal.addChild(column.build());
            return horizontal.build();
        }
    }
}
