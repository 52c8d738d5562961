/*
 * Builds a channel panel from three children (a dynamics toggle panel, a PreampPanel and a
 * SourcePanel) and rebinds all three whenever update receives a new track and mixer. The nested
 * DynamicsPanel shows its "Pre EQ" toggle only when the track's dynamics leaf exposes a POST_EQ
 * boolean model, and hides itself otherwise. collectBars passes the three children, plus the
 * inherited counter and bar, to the base list panel.
 */
package blob.channel15;

import blob.scene5.Actor;
import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.mixer34.DataModelLeaf;
import blob.dynamics7.DynamicsItemParser;
import blob.channels2.PreampPanel;
import blob.channels2.SourcePanel;
import blob.widget2.Label;
import blob.abs.HeaderFooterLayout;
import blob.menu2.ItemListPanel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.screens.OverviewPanel;
import blob.widget3.ActorPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class ChannelDynamics extends ItemListPanel {

    private final SourcePanel levelMeter = SourcePanel.create(screenMgr);

    private final DynamicsPanel dynamicsPanel = new DynamicsPanel(screenMgr);
    private final PreampPanel timeSection = new PreampPanel(screenMgr);

    public ChannelDynamics(ScreenManager screen) {
        super(screen);
        addChild(dynamicsPanel);
        addChild(timeSection);
        addChild(levelMeter);
    }

    /**
     * The OverviewPanel callback is ignored, so attaching has no effect on this panel.
     */
    @Override
    public final void attach(OverviewPanel callback) {
    }

    @Override
    public final void update(Track track, MixerBase<?> mixer) {
        // The base update runs first. Each child is then pointed at the same track, and the
        // SourcePanel patch is loaded at index 0.
        super.update(track, mixer);
        dynamicsPanel.onSelected(track);
        levelMeter.loadPatch(track, mixer, 0);
        timeSection.onSelected(track);
    }

    @Override
    public final Actor[] collectBars() {
        // Five actors are returned: the three children plus counter and bar, which are not
        // declared in this class.
        return new Actor[] {
            levelMeter, timeSection, counter, bar, dynamicsPanel
        };
    }

    public static final class DynamicsPanel extends ActorPanel {

        private final Label dynamicsLabel = new Label(screenMgr, "Dynamics");
        private final ToggleButton preEqSection = new ToggleButton(screenMgr, "Pre EQ");
        private final Button dynamicsSwitch = new Button(screenMgr);

        public DynamicsPanel(ScreenManager screen) {
            super(screen);

            addChild(dynamicsSwitch);
            addChild(dynamicsLabel);
            addChild(preEqSection);

            // The toggle is marked inverted before onSelected binds it to the POST_EQ model.
            preEqSection.inverted = true;
        }

        @Override
        public final LayoutItem createScene() {
            return new HeaderFooterLayout(
                dynamicsLabel, dynamicsSwitch, preEqSection
            ).build();
        }

        @SuppressWarnings("unchecked")
        public final void onSelected(Track track) {
            DataModelLeaf dynamics = track.getDynamics();
            // Visible only when both the dynamics leaf and its POST_EQ binding exist. A null at
            // either step falls through to setVisible(false), and the toggle then keeps its
            // earlier binding while hidden.
            if (dynamics != null) {
                Model<Boolean> source = dynamics.getBinding(DynamicsItemParser.POST_EQ);
                if (source != null) {
                    preEqSection.bindState(source);
                    setVisible(true);
                    return;
                }
            }
            setVisible(false);
        }
    }
}
