/*
 * Setup panel for a track's main mix, with a Group/Mix choice, an Out Balance slider and a tap
 * selector. onSelected binds each control from the track and hides the ones that have nothing to
 * bind. The panel stays visible while any control remains. buildLayout stacks only the visible
 * controls, in the order group mode, tap, balance.
 */
package blob.mixbus;

import blob.base2.BoolIntConverter;
import blob.channels2.AbstractSetupPanel;
import blob.selectors.ChoiceBase;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.mixer13.ParamKeys;
import blob.mixer20.MixModeControl;
import blob.mixer34.Node2;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class BusMixer extends AbstractSetupPanel {
    private final ChoiceBase tapSelector = new ChoiceBase(screenMgr);
    private final GroupModeSection groupMode = new GroupModeSection(screenMgr);
    private final BarSlider outBalance = new BarSlider(screenMgr);

    public BusMixer(ScreenManager screen) {
        super(screen);

        addChild(this.groupMode);
        addChild(this.outBalance);
        addChild(this.tapSelector);
    }

    public final void onSelected(Track track) {
        MixModeControl params = (MixModeControl) track.mainMix;
        this.groupMode.updateFromBus(params);
        this.outBalance.attachSourceLabelled(params.levelValue, "Out Balance");

        Node2 busCfg;
        // The tap binding comes from the host's child named "busCfg"; without that child the
        // selector is hidden.
        if ((busCfg = track.host.findChild("busCfg")) != null) {
            this.tapSelector.bindSource(busCfg.getBinding(ParamKeys.RoutingParams.tap));
        } else {
            this.tapSelector.setVisible(false);
        }

        // The tap selector is judged by hasSource here, while the other two are judged by
        // visibility.
        setVisible(this.groupMode.isVisible() ||  this.outBalance.isVisible() ||  this.tapSelector.hasSource());
        // Rebuilds only after the panel has been given a width, so a panel not yet laid out is
        // left alone.
        if (this.boundsWidth > 0.0F)
            resetScene();
    }

    @Override
    public final BaseLayout buildLayout() {
        // This order differs from the order children are added in the constructor.
        LinearLayout build = new ColumnLayout(0, Metrics.gap);

        if (this.groupMode.isVisible())
            build.addChild(this.groupMode);
        if (this.tapSelector.isVisible())
            build.addChild(this.tapSelector);
        if (this.outBalance.isVisible())
            build.addChild(this.outBalance);

        return build;
    }

    /**
     * A "Group mode" label above a choice that switches the bus between group and mix behaviour.
     */
    static final class GroupModeSection extends ActorPanel {
        private final Label groupModeCombo = new Label(screenMgr, "Group mode");
        private final ChoiceBase groupModeRow = new ChoiceBase(screenMgr, "Group mode");

        public GroupModeSection(ScreenManager screen) {
            super(screen);

            addChild(this.groupModeCombo);
            addChild(this.groupModeRow);
        }

        public final void updateFromBus(MixModeControl params) {
            // A bus without a mix mode hides the whole section, which then also drops out of
            // buildLayout.
            if (params.mixMode == null)  {
                setVisible(false);
                return;
            }

            // BoolIntConverter adapts the boolean mix mode to a choice index; the options are
            // listed in index order, Group first and Mix second.
            this.groupModeRow.bindSource(new BoolIntConverter(params.mixMode), new String[] {
                    "Group",
                    "Mix"
            });
            setVisible(true);
        }

        @Override
        public final LayoutItem createScene() {
            LinearLayout build = new ColumnLayout(0, Metrics.gap);
            build.addChild(this.groupModeCombo);
            build.addChild(this.groupModeRow);
            return build.build();
        }
    }
}
