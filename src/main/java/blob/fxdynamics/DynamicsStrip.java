/*
 * Assembles a dynamics card from a header, a three-slider stage drawn in its alternate style, and
 * a soft-knee toggle panel. bindItem passes the same effect to the header and the slider stage. It
 * then gives the effect's soft-knee binding to the knee panel, which shows itself only when its
 * toggle is visible after binding.
 */
package blob.fxdynamics;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.buttons.ToggleButton;
import blob.anim.Button;
import blob.plot.view.BaseCardView;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.model3.Model;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.mixer13.ParamKeys;
import blob.effect7.BaseEffect;

/**
 * Dynamics strip view for a mixer channel.
 */
public final class DynamicsStrip extends BaseCardView.AltExtraCard {
    private final BaseCardView.CardHeader sidechain;
    private final BaseCardView.ThreeSliderCard gateStage;
    private final SoftKneeControl kneeStage;

    public DynamicsStrip(ScreenManager context, Holder<String> channelHolder) {
        super(context, channelHolder);
        this.sidechain = new BaseCardView.CardHeader(screenMgr);
        this.gateStage = new BaseCardView.ThreeSliderCard(screenMgr);
        this.kneeStage = new SoftKneeControl(screenMgr);

        this.gateStage.useAlternate = true;

        addChild(this.sidechain);
        addChild(this.gateStage);
        addChild(this.kneeStage);
    }

    @Override
    public final void bindItem(BaseEffect model, Track track, MixerBase<?> channel) {
        super.bindItem(model, track, channel);
        this.sidechain.bind(model);
        this.gateStage.bindEffect(model);

        // The binding is held as a raw Model and passed where a Model<Boolean> is expected, so its
        // value type is not checked at this point.
        Model softKnee = model.getBinding(ParamKeys.DynamicsParams.softKnee);
        this.kneeStage.applyKnee(softKnee);
    }

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[]{this.sidechain, this.gateStage, this.kneeStage};
    }

    public static final class SoftKneeControl extends ActorPanel {

        private final ToggleButton kneeSwitch = new ToggleButton(screenMgr, "Soft Knee");
        private final Button kneeSource = new Button(screenMgr);

        public SoftKneeControl(ScreenManager context) {
            super(context);
            addChild(this.kneeSource);
            addChild(this.kneeSwitch);
        }

        public final void applyKnee(Model<Boolean> model) {
            this.kneeSwitch.bind(model);
            // Panel visibility follows the toggle after binding, so a model that leaves the toggle
            // hidden also hides the source button beside it.
            setVisible(this.kneeSwitch.isVisible());
        }

        @Override
        public final LayoutItem createScene() {
            // The toggle is padded and paired with the source button, and the pair is wrapped in
            // an aligned layout.
            PaddedNode c = new PaddedNode(this.kneeSwitch);
            PairLayout child = new PairLayout(c.build(), kneeSource);
            return new AlignedLayout(child.build());
        }
    }
}
