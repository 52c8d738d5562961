/*
 * Edits a pitch doubler module as two identical pitch strips with a shared output slider placed
 * between them. layoutItems casts the module, and loadInputs binds the module's first two targets
 * to the strips and its parameter named w to the output slider. Each strip rebuilds its own layout
 * tree whenever its bounds change and lays it over its current bounds.
 */
package blob.fxpanel;

import blob.slider.BaseSlider;
import blob.mixer34.ParamNode;
import blob.ui.Metrics;

import java.util.List;

/** Panel with two pitch settings and an output slider between them. */
public final class PitchEffectPanel extends blob.mixer10.ContentLayout {
    private final PitchSettings firstTrack = new PitchSettings(screenMgr);
    private final PitchSettings secondTrack = new PitchSettings(screenMgr);
    private final blob.aec.BarSlider output = new blob.aec.BarSlider(screenMgr);

    public PitchEffectPanel(blob.screen2.ScreenManager screen) {
        super(screen);

        addChild(firstTrack);
        addChild(secondTrack);
        addChild(output);
    }

    /**
     * Assumes the module is a PitchDoublerModule; any other module fails the cast.
     */
    @Override public final void layoutItems(final blob.rack2.Module<?> module, final blob.fx4.ParamSlot slot, final int structureId, final blob.mixer37.MixerBase<?> context) {
        loadInputs((blob.modules4.PitchDoublerModule) module);
    }

    @Override
    public final boolean usesSpecialLayout() {
        return true;
    }

    /**
     * The target list must hold at least two entries, or get(1) throws IndexOutOfBoundsException;
     * entries past the second are ignored.
     */
    private void loadInputs(blob.modules4.PitchDoublerModule module) {
        final List<? extends ParamNode> inputs = module.getTargets();
        firstTrack.loadTrack(inputs.get(0));
        secondTrack.loadTrack(inputs.get(1));
        output.bindValueByName(module, "w");
    }

    @Override
    public final blob.element.LayoutItem createContent() {
        // The output slider sits between the two strips in the row even though it was added as a
        // child last, because placement comes from this layout and not from child order.
        final blob.abs.HorizontalLayout layout = new blob.abs.HorizontalLayout(0, Metrics.gap * 10);
        layout.addChild(firstTrack);
        layout.addChild(output);
        layout.addChild(secondTrack);

        return new blob.abs.AlignedLayout(layout.build()).build();
    }

    /**
     * A strip with a name label on top and an enable button at the bottom. Between them sit the
     * time and pitch sliders and a pitch modulation block, which has its own label, its own enable
     * button and a two-by-two grid of modulation controls.
     */
    static final class PitchSettings extends blob.widget3.ActorPanel {
        public final blob.widget2.Label label = new blob.widget2.Label(screenMgr, "");
        public final blob.anim.Button enabled = new blob.anim.Button(screenMgr);

        public final BaseSlider time = new blob.slider.FixedSplitSlider(screenMgr);
        public final BaseSlider pitch = new blob.slider.FixedSplitSlider(screenMgr);
        public final blob.widget2.Label pitchLabel = new blob.widget2.Label(screenMgr, "Pitch Mod");
        public final blob.anim.Button pitchEnabled = new blob.anim.Button(screenMgr);

        public final blob.buttons.ToggleButton.TextToggle modulation = new blob.buttons.ToggleButton.TextToggle(screenMgr);
        public final blob.aec.BarSlider modDepth = new blob.aec.BarSlider(screenMgr);
        public final blob.aec.BarSlider modRate = new blob.aec.BarSlider(screenMgr);
        public final blob.aec.BarSlider modShape = new blob.aec.BarSlider(screenMgr);

        public PitchSettings(blob.screen2.ScreenManager context) {
            super(context);

            addChild(enabled);
            addChild(label);

            addChild(time);
            addChild(pitch);
            addChild(pitchLabel);
            addChild(pitchEnabled);

            addChild(modulation);
            addChild(modDepth);
            addChild(modRate);
            addChild(modShape);
        }

        @Override
        public final void onBoundsChanged() {
            // A fresh layout tree is built on every bounds change, then positioned at the panel's
            // origin with its full width and height.
            createLayout().layout(originX, originY, boundsWidth, boundsHeight);
        }

        /**
         * Rebinds every control of the strip to the given target, so the same strip can move to
         * another node; the label shows the node's name. Most controls bind by parameter name, but
         * the shape slider uses the level key.
         */
        public final void loadTrack(final ParamNode track) {
            label.setText(track.getName());
            time.bindValueByName(track, "t");
            pitch.bindValueByName(track, "pitch");
            modulation.bind(track, "modOn");
            modRate.bindValueByName(track, "mpR");
            modDepth.bindValueByName(track, "mpD");
            modShape.bindValue(track, blob.mixer13.ParamKeys.level);
        }

        @Override
        public final blob.element.LayoutItem createLayout() {
            // The preferred heights are set again on each rebuild. With the 100-unit top margin
            // below, the time slider takes 100 + 200 = 300 units, the same total as the pitch
            // slider.
            pitch.setPreferredHeight(300 * Metrics.unit);
            time.setPreferredHeight(200 * Metrics.unit);

            final blob.abs.HorizontalLayout horizontal = new blob.abs.HorizontalLayout(0, 10 * Metrics.unit);

            final blob.abs.PaddedNode padded = new blob.abs.PaddedNode();
            padded.setMargins(0 * Metrics.unit);
            padded.topMargin = 100 * Metrics.unit;
            padded.child = time;
            padded.build();
            horizontal.addChild(padded);

            horizontal.addChild(pitch);

            final blob.abs.HorizontalLayout horizontal2 = new blob.abs.HorizontalLayout(0, Metrics.unit);

            final blob.abs.ColumnLayout col1 = new blob.abs.ColumnLayout(0, Metrics.unit);
            col1.addChild(modulation);
            col1.addChild(modDepth);
            col1.build();
            horizontal2.addChild(col1);

            final blob.abs.ColumnLayout col2 = new blob.abs.ColumnLayout(0, Metrics.unit);
            col2.addChild(modRate);
            col2.addChild(modShape);
            col2.build();
            horizontal2.addChild(col2);
            horizontal2.build();

            // The modulation grid is placed between its label and its enable button, and that
            // block then joins the time and pitch sliders in the strip's row.
            final blob.abs.HeaderFooterLayout layout2 = new blob.abs.HeaderFooterLayout(pitchLabel, pitchEnabled, horizontal2);
            horizontal.addChild(layout2.build());
            horizontal.build();

            final blob.element.LayoutItem layout = new blob.abs.HeaderFooterLayout(label, enabled, horizontal).build();
            return layout;
        }
    }
}
