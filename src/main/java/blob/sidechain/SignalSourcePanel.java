/*
 * Card for an effect's sidechain, with a flags card, a secondary section and signal source
 * controls. bindItem binds the first two to the effect. It then passes the effect's sidechain
 * routing and the track to the controls. The controls hide when there is no routing; otherwise
 * they bind a Gang toggle and a source picker.
 */
package blob.sidechain;

import blob.buttons.ToggleButton;
import blob.channels2.SingleSelectPicker;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.mixer13.SourceRouting;
import blob.mixer20.DuckerNode;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class SignalSourcePanel extends BaseCardView.AltExtraCard {
    private final BaseCardView.FlagsCard primarySource = new BaseCardView.FlagsCard(this.screenMgr);
    private final BaseCardView.SecondarySection secondarySource = new BaseCardView.SecondarySection(this.screenMgr);
    /**
     * Assigned in the constructor rather than at the field, unlike the other two sections.
     */
    private final SignalSourceControls signalSourceSection;

    static final class SignalSourceControls extends BaseCardView.SectionPanel {
        private final SingleSelectPicker signalSourceCombo = new SingleSelectPicker(this.screenMgr, "Signal source");
        private final ToggleButton gangSelector = new ToggleButton(this.screenMgr, "Gang");

        protected SignalSourceControls(ScreenManager screen) {
            super(screen);
            addChild(this.signalSourceCombo);
            addChild(this.gangSelector);
        }

        public final void bindSignal(SourceRouting source, Track track) {
            // Effects without a sidechain routing hide these controls.
            if (source == null) {
                setVisible(false);
                return;
            }

            // The Gang toggle binds to the track host's ducker parameter, not to the effect bound
            // to the card.
            BaseEffect node = track.host.getParam(ParamKeys.ducker);
            this.gangSelector.bindValue(node.getBinding(DuckerNode.gangMode));
            // Sets up the picker with the routing's current source and its list of options.
            this.signalSourceCombo.setup(source.getSource(), source.getSourceOptions());

            // Shows the controls again in case an earlier effect without a routing hid them.
            setVisible(true);
        }
    }

    public SignalSourcePanel(ScreenManager screen, Holder<String> titleProvider) {
        super(screen, titleProvider);
        this.signalSourceSection = new SignalSourceControls(this.screenMgr);

        addChild(this.primarySource);
        addChild(this.secondarySource);
        addChild(this.signalSourceSection);
    }

    @Override
    public final void bindItem(BaseEffect shaderNode, Track track, MixerBase<?> mixer) {
        super.bindItem(shaderNode, track, mixer);
        this.primarySource.bindEffect(shaderNode);
        this.secondarySource.setEffect(shaderNode);

        SourceRouting params = shaderNode.getSidechainSource();
        this.signalSourceSection.bindSignal(params, track);
    }

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[] {this.primarySource, this.secondarySource, this.signalSourceSection};
    }
}
