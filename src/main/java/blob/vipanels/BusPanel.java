/*
 * Channel strip processor with an added read-only bus configuration section. On each update the
 * section is rebound to the selected track, and only then does the inherited update run.
 * collectBars returns the inherited bandFilter, levelMeter, counter and bar actors, followed by
 * the section. attach does nothing here, and createScene returns null.
 */
package blob.vipanels;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.screens.OverviewPanel;
import blob.buttons.ToggleButton;
import blob.anim.Button;
import blob.widget2.Label;
import blob.selectors.SignalBase;
import blob.scene5.Actor;
import blob.channelstrip2.ChannelStripProcessor;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelLeaf;
import blob.screen2.ScreenManager;
import blob.sections4.Toggle;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class BusPanel extends ChannelStripProcessor {

    private final BusConfigSection stereoSection = new BusConfigSection(screenMgr);

    public BusPanel(ScreenManager screenManager) {

        super(screenManager);
        addChild(stereoSection);
    }

    @Override
    public final void attach(OverviewPanel panel) {

    }

    @Override
    public final void update(Track track, MixerBase<?> mixer) {

        // Runs before super.update, so the bus section is rebound ahead of the inherited controls.
        stereoSection.onSelected(track);

        super.update(track, mixer);
    }

    @Override
    public final Actor[] collectBars() {

        return new Actor[]{bandFilter, levelMeter, counter, bar, stereoSection};
    }

    @Override
    public final LayoutItem createScene() {

        return null;
    }

    static final class BusConfigSection extends ActorPanel {

        private final Label busConfigLabel = new Label(screenMgr, "Bus config (readonly)");

        /**
         * Routing selector whose click handler does nothing, keeping the section read-only.
         */
        private final SignalBase busRouting = new SignalBase(screenMgr) {
            @Override
            public final void onClick(int counter) {

            }
        };

        private final ToggleButton stereoControl = new ToggleButton(screenMgr, "Stereo");

        private final Button busVolume = new Button(screenMgr);

        public BusConfigSection(ScreenManager screenManager) {

            super(screenManager);

            stereoControl.setMode(3);
            addChild(busVolume);
            addChild(busConfigLabel);
            addChild(busRouting);
            addChild(stereoControl);
        }

        /**
         * Asks the track's host for a busCfg node; a null result hides the section and leaves
         * earlier bindings in place.
         */
        public final void onSelected(Track track) {

            DataModelLeaf hostNode;

            // Hidden when the track has no bus configuration
            if ((hostNode = track.host.createNode("busCfg")) == null) {

                setVisible(false);
            }
            else {

                // Assumes track.config is a Toggle. The stereo toggle binds to its enabled state,
                // and the routing selector binds to the node's type binding.
                stereoControl.bindState(((Toggle) track.config).enabled);
                busRouting.bindSource(hostNode.getBinding(ParamKeys.type));
                setVisible(true);
            }
        }

        @Override
        public final LayoutItem createScene() {

            // Routing is placed above the stereo toggle, and the column is wrapped with the
            // section label and volume button.
            LinearLayout column = new ColumnLayout(0, Metrics.DEFAULT);
            column.addChild(busRouting);
            column.addChild(stereoControl);

            return new HeaderFooterLayout(busConfigLabel, busVolume, column.build()).build();
        }

    }
}
