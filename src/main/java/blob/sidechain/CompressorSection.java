/*
 * Card for a dynamics effect with a flags card, an expanded footer and a soft knee section.
 * bindItem binds all three to the effect, then watches the effect's mode binding. The flags card's
 * two sliders are shown only while mode is 0 or 1. dispose detaches the mode listener.
 */
package blob.sidechain;

import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.selectors.ChoiceBase;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.abs.AlignedLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class CompressorSection extends BaseCardView.AltExtraCard implements DataListener {
    private final BaseCardView.FlagsCard sourceSection = new BaseCardView.FlagsCard(this.screenMgr);
    private final BaseCardView.Footer detectorSection = new BaseCardView.Footer(this.screenMgr);
    private final SoftKneeSection softKneeSection = new SoftKneeSection(this.screenMgr);
    /**
     * Null when the effect has no mode binding; then no listener is added and the sliders keep
     * their visibility.
     */
    private Model<Integer> sidechainValue;

    public CompressorSection(ScreenManager screen, Holder<String> titleProvider) {
        super(screen, titleProvider);
        addChild(this.sourceSection);
        addChild(this.detectorSection);
        addChild(this.softKneeSection);
    }

    @Override
    public final void bindItem(BaseEffect shaderNode, Track track, MixerBase<?> mixer) {
        super.bindItem(shaderNode, track, mixer);
        this.sidechainValue = shaderNode.getBinding(ParamKeys.DynamicsParams.mode);
        this.sourceSection.bindEffect(shaderNode);
        // Marked expanded before binding, so the footer binds in its expanded state.
        this.detectorSection.expanded = true;
        this.detectorSection.bind(shaderNode);
        this.softKneeSection.showEffect(shaderNode);

        if (this.sidechainValue != null) {
            this.sidechainValue.addListener(this);
            // Applies the current mode at once, so the sliders match it before any change arrives.
            updateKneeEnabled(this.sidechainValue.getValue());
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (this.sidechainValue != null)
            this.sidechainValue.removeListener(this);
    }

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[] {this.sourceSection, this.detectorSection, this.softKneeSection};
    }

    /**
     * Unboxes value. For example, mode 0 or 1 shows both sliders and mode 2 hides them; a null
     * value throws NullPointerException.
     */
    private void updateKneeEnabled(Integer value) {
        this.sourceSection.sliderA.setVisible(value <= 1);
        this.sourceSection.sliderB.setVisible(value <= 1);
    }

    @Override
    public final void dataChanged(Object value, Object tag) {
        updateKneeEnabled((Integer) value);
    }

    /**
     * A Soft Knee toggle and an optional mode choice, paired with a button; the section hides
     * itself when neither control is visible.
     */
    public static final class SoftKneeSection extends ActorPanel {
        private final ChoiceBase kneeHolder = new ChoiceBase(this.screenMgr);
        private final ToggleButton softKneeToggle = new ToggleButton(this.screenMgr, "Soft Knee");
        private final Button kneeSource = new Button(this.screenMgr);

        public SoftKneeSection(ScreenManager screen) {
            super(screen);

            addChild(this.kneeSource);
            addChild(this.softKneeToggle);
            addChild(this.kneeHolder);
        }

        public final void showEffect(BaseEffect view) {
            this.softKneeToggle.bindValue(view.getBinding(ParamKeys.DynamicsParams.softKnee));

            Model vc;
            if ((vc = view.getBinding(ParamKeys.DynamicsParams.mode)) != null) {
                this.kneeHolder.bindSource(vc);

                // A mode binding without info stays bound but is hidden.
                if (vc.getInfo() == null) {
                    this.kneeHolder.setVisible(false);
                }
            } else {
                this.kneeHolder.setVisible(false);
            }

            // Depends on the visibility the toggle has after bindValue, plus the mode choice.
            setVisible(this.softKneeToggle.isVisible() ||  this.kneeHolder.isVisible());
        }

        @Override
        public final LayoutItem createScene() {
            LinearLayout ll = new HorizontalLayout(0, Metrics.gap);

            ll.addChild(this.softKneeToggle);

            // The size is set on every scene build, two cells wide and one cell high, even while
            // the choice is hidden.
            this.kneeHolder.setPreferredSize(2.0f * Metrics.cellWidth, Metrics.cellHeight);

            if (this.kneeHolder.isVisible()) {
                ll.addChild(this.kneeHolder);
            }

            ll.build();
            // The row is padded, paired with kneeSource, and wrapped in an aligned layout.
            return new AlignedLayout(new PairLayout(new PaddedNode(ll.build()).build(), this.kneeSource).build());
        }
    }
}
