/*
 * A card that edits one dynamics effect: two slider sections and a signal-source panel sit beside
 * a graph node drawn from the same effect. bindItem pushes the effect's models into the sections.
 * DynamicsNode subscribes to the lower-threshold, decay and pan models and redraws its path
 * whenever any of them changes. Dragging the node's two band handles writes back into those
 * models, which triggers the redraw through dataChanged.
 */
package blob.fxpanel;

import blob.channel.SignalSourcePanel;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.geom.Vector2;
import blob.graph.BandGraph;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;
import blob.shape.CompositePath;
import blob.track.Track;
import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.element.LayoutItem;

public final class DynamicsModule extends BaseCardView.ExtraCard {
    /**
     * Field initializers run after the superclass constructor returns, so screenMgr here is
     * whatever that constructor left in it.
     */
    private final CompressorParams compressor = new CompressorParams(screenMgr);
    private final ExpanderParams expander = new ExpanderParams(screenMgr);
    private final SignalSourcePanel sourcePanel = new SignalSourcePanel(screenMgr);

    public DynamicsModule(ScreenManager screenManager, Holder<String> holder) {
        super(screenManager, holder);
        addChild(compressor);
        addChild(expander);
        addChild(sourcePanel);
    }

    @Override
    public final BandGraph createCardContent(ScreenManager animation, Holder<String> contentHolder) {
        return new DynamicsNode(animation);
    }

    @Override
    public final void bindItem(BaseEffect effects, Track track, MixerBase<?> mixer) {
        // The base binding runs first; then each section takes its models from the same effect,
        // and the source panel also gets the track.
        super.bindItem(effects, track, mixer);
        compressor.applyValues(effects);
        expander.applyValues(effects);
        sourcePanel.applySource(effects.getSidechainSource(), track);
    }

    @Override
    public final LayoutItem[] createItems() {
        // Returns the same instances added as children, in compressor, expander, source order.
        return new LayoutItem[]{compressor, expander, sourcePanel};
    }

    static final class CompressorParams extends BaseCardView.SectionPanel {
        /**
         * Instance field initializers run before this constructor body even though they are
         * declared below it, so the children added here are non-null.
         */
        CompressorParams(ScreenManager screenManager) {
            super(screenManager);
            addChild(release);
            addChild(ratio);
            addChild(expToggle);
        }

        private final BarSlider release = new BarSlider(screenMgr);
        private final BarSlider ratio = new BarSlider(screenMgr);
        private final ToggleButton expToggle = new ToggleButton(screenMgr, "Exp");

        /**
         * Binds the release and ratio sliders to the effect's models and the toggle to the binding
         * named "exp".
         */
        public final void applyValues(BaseEffect effect) {
            release.setModel(effect.getRelease());
            ratio.setModel(effect.getRatio());
            expToggle.bindState(effect.getBinding("exp"));
        }
    }

    static final class ExpanderParams extends BaseCardView.SectionPanel {
        ExpanderParams(ScreenManager screenManager) {
            super(screenManager);
            addChild(lowerThreshold);
            addChild(pan);
            addChild(decay);
        }

        private final BarSlider pan = new BarSlider(screenMgr);
        private final BarSlider lowerThreshold = new BarSlider(screenMgr);
        private final BarSlider decay = new BarSlider(screenMgr);

        /**
         * Binds pan, the "lowerThr" binding and decay, the same models DynamicsNode draws from.
         */
        public final void applyValues(BaseEffect effects) {
            pan.setModel(effects.getPan());
            lowerThreshold.setModel(effects.getBinding("lowerThr"));
            decay.setModel(effects.getDecay());
        }
    }

    public static final class DynamicsNode extends BandGraph implements DataListener {
        private Model<Float> lowerThreshold;
        private BaseEffect effect;

        public DynamicsNode(ScreenManager screenManager) {
            super(screenManager, true);
        }

        public DynamicsNode(ScreenManager screenManager, boolean scaleToFit) {
            super(screenManager, scaleToFit);
        }

        @Override
        public final void setOnOffColors(Track track, MixerBase<?> mixer) {
        }

        @Override
        public final void bindModel(BaseEffect effects, Track track, MixerBase<?> mixer) {
            // The effect and the lowerThr model are kept so dispose removes this listener from
            // exactly the models it was added to.
            this.effect = effects;
            lowerThreshold = effects.getBinding("lowerThr");
            lowerThreshold.addListener(this);
            bindToggle(effects.getEnabled());
            effects.getDecay().addListener(this);
            effects.getPan().addListener(this);
            // The graph range is taken from the pan model's info before the first draw.
            graph.updateRange(effects.getPan().getInfo());
            refresh();
        }

        @Override
        public final void dispose() {
            super.dispose();
            // A null effect means bindModel never ran, so there are no listeners to remove.
            if (effect == null) return;
            lowerThreshold.removeListener(this);
            effect.getDecay().removeListener(this);
            effect.getPan().removeListener(this);
        }

        @Override
        public final void onBandMoved(int index, Band band, float x, float y, float x2, float y2) {
            // Handle 0 sets pan from its x position. Handle 1 sets lowerThr from x and passes y to
            // applyCombined with lowerThr and decay. Other indexes, and moves before binding, are
            // ignored.
            if (index == 0) {
                if (effect == null) return;
                setValue(effect.getPan(), x);
            } else if (index == 1) {
                if (effect == null) return;
                setValue(lowerThreshold, x);
                applyCombined(lowerThreshold, effect.getDecay(), y);
            }
        }

        @Override
        public final void refresh() {
            // effect is dereferenced without a null check, so refresh must only run after
            // bindModel.
            float nLowerThreshold = getNormalized(lowerThreshold);
            float nPan = getNormalized(effect.getPan());
            float decay = computeAmount(effect.getPan(), effect.getDecay());
            CompositePath path = createMesh(4);
            float tx = style.x;
            float ty = style.y;
            float th = style.height;
            float ts = style.width;
            // Handle 0 uses normalised pan for both coordinates.
            float x = tx + scaleX(nPan);
            float y = ty + scaleY(nPan);
            Vector2 bl = getCornerAt(0.0F);
            Vector2 tr = getTopRightCorner();
            // The outline starts at the bottom-left corner, goes to the top-right corner, then to
            // the point with bottom-left x and top-right y, then through both handles.
            path.moveTo(bl.x, bl.y);
            path.beginPath(tr.x, tr.y);
            path.drawTo(bl.x, tr.y);
            path.lineTo(x, y);
            setBandPosition(0, x, y);
            x = tx + scaleX(nLowerThreshold);
            // Decay shifts handle 1 by decay times the height. With ty 0, height 100, scaleY 40
            // and decay 0.8, y is 40 + 80 = 120; the path point is clamped to 100 by Math.min(th,
            // y), while the handle stays at 120.
            y = ty + scaleY(nLowerThreshold) + decay * th;
            path.lineTo(x, Math.min(th, y));
            setBandPosition(1, x, y);
            // The last segment runs one width back in x and one height further in y from handle 1.
            path.lineTo(x - ts, y + th);
            applyLayout(path);
        }

        @Override
        public final void dataChanged(Object oldValue, Object newValue) {
            // Any change to the three subscribed models redraws; the values themselves are not
            // used.
            final Float oldVal = (Float) oldValue;
            refresh();
        }
    }

}
