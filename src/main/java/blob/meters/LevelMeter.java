package blob.meters;

import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.aec.ArcKnob;
import blob.binding3.FloatProperty;
import blob.ek.BucketedScale;
import blob.ek.ChartScales;
import blob.ek.ScaleSpec;
import blob.element.LayoutItem;
import blob.format.Formats;
import blob.meter5.BarMeter;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

/**
 * Level meter card of a compressor: input, gain-reduction and output scales side by side, with
 * the threshold, ratio, gain and mode controls in a column beside them.
 */
public final class LevelMeter extends ActorPanel {
    public final MarkScale inputScale;
    public final MarkScale reductionScale;
    public final MarkScale outputScale;
    public final ParamKnob thresholdControl;
    public final ParamKnob ratioControl;
    public final ParamKnob gainControl;
    public final ModeSelector modeControl;

    public LevelMeter(ScreenManager context) {
        super(context);
        inputScale = new MarkScale(context);
        reductionScale = new MarkScale(context);
        outputScale = new MarkScale(context);
        thresholdControl = new ParamKnob(context);
        ratioControl = new ParamKnob(context);
        gainControl = new ParamKnob(context);
        modeControl = new ModeSelector(context);
        addChild(inputScale);
        addChild(reductionScale);
        addChild(outputScale);
        addChild(thresholdControl);
        addChild(ratioControl);
        addChild(gainControl);
        addChild(modeControl);
    }

    @Override
    protected LayoutItem createScene() {
        // The gain-reduction scale sits between input and output, so the two level scales frame
        // it.
        HorizontalLayout scales = new HorizontalLayout(0, Metrics.unit);
        scales.addChild(inputScale);
        scales.addChild(reductionScale);
        scales.addChild(outputScale);
        ColumnLayout controls = new ColumnLayout(4, Metrics.unit * 2.0f);
        controls.addChild(thresholdControl);
        controls.addChild(ratioControl);
        controls.addChild(gainControl);
        controls.addChild(modeControl);
        controls.build();
        HorizontalLayout row = new HorizontalLayout(0, Metrics.unit * 4.0f);
        row.addChild(scales.build());
        row.addChild(controls);
        return row.build();
    }

    /**
     * A segmented level scale: one bar per mark, labelled with the mark, lit from the level that
     * {@link #source} reports. It starts with the effect meters' marks (ChartScales.linearSpec, as
     * the effect panels set them) until {@link #setMarks} replaces them.
     */
    public static final class MarkScale extends ActorPanel {
        /** The level shown; null leaves the bars as they were. */
        public FloatProperty source;
        private FloatProperty shown;
        private final BarMeter bar;

        public MarkScale(ScreenManager context) {
            super(context);
            bar = new BarMeter(context, ChartScales.linearSpec, true);
            addChild(bar);
        }

        /** Gives the scale one bar per mark, lowest first, each labelled with its value. */
        public void setMarks(final float[] marks) {
            final String[] labels = new String[marks.length];
            for (int i = 0; i < marks.length; i++) {
                labels[i] = Formats.formatDecimal(marks[i], 0, false);
            }
            bar.setLevels(new ScaleSpec() {
                @Override
                public float[] getValues() {
                    return marks;
                }

                @Override
                public String[] getLabels() {
                    return labels;
                }

                @Override
                public BucketedScale.Bucket getFirstBucket() {
                    return null;
                }

                @Override
                public BucketedScale.Bucket getSecondBucket() {
                    return null;
                }

                @Override
                public BucketedScale.Bucket getThirdBucket() {
                    return null;
                }
            }, true);
            onBoundsChanged();
        }

        @Override
        protected LayoutItem createScene() {
            return bar;
        }

        @Override
        public void draw(BatchRenderer batch, float parentAlpha) {
            // The source is a plain field, so a newly assigned one is handed to the bar here.
            if (source != shown) {
                shown = source;
                if (source != null) {
                    bar.onSelected(source);
                }
            }
            super.draw(batch, parentAlpha);
        }
    }

    /** A knob for one continuous parameter of the card. */
    public static final class ParamKnob extends ArcKnob {
        public ParamKnob(ScreenManager context) {
            super(context);
        }

        /** Shows and edits the given parameter in place of the one bound before. */
        public final void bind(Model<Float> param) {
            unbind();
            attachSource(param);
        }
    }

    /**
     * The compressor's mode choice; its items are the choices of the mode parameter's scale, as
     * with the multiband panel's mode selector.
     */
    public static final class ModeSelector extends SignalBase {
        public ModeSelector(ScreenManager context) {
            super(context, "Mode");
        }

        public void setParam(Model<Integer> mode) {
            setSource(mode);
        }
    }
}
