package blob.meters;

import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.buttons.ToggleButton;
import blob.element.LayoutItem;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

/**
 * Crossover card of a split-band compressor: threshold, crossover frequency and gain knobs, an
 * invert switch and three slope buttons (steep, medium, gentle) for each of the low and high
 * bands, and input and gain-reduction meters.
 */
public final class CrossoverView extends ActorPanel {
    public final LevelMeter.ParamKnob thresholdControl;
    public final LevelMeter.ParamKnob frequencyControl;
    public final LevelMeter.ParamKnob gainControl;
    public final InvertToggle lowInvertToggle;
    public final InvertToggle highInvertToggle;
    public final SlopeButton lowSlopeSteep;
    public final SlopeButton lowSlopeMedium;
    public final SlopeButton lowSlopeGentle;
    public final SlopeButton highSlopeSteep;
    public final SlopeButton highSlopeMedium;
    public final SlopeButton highSlopeGentle;
    public final LevelMeter.MarkScale inputMeter;
    public final LevelMeter.MarkScale reductionMeter;

    public CrossoverView(ScreenManager context) {
        super(context);
        thresholdControl = new LevelMeter.ParamKnob(context);
        frequencyControl = new LevelMeter.ParamKnob(context);
        gainControl = new LevelMeter.ParamKnob(context);
        lowInvertToggle = new InvertToggle(context);
        highInvertToggle = new InvertToggle(context);
        lowSlopeSteep = new SlopeButton(context, "Steep");
        lowSlopeMedium = new SlopeButton(context, "Medium");
        lowSlopeGentle = new SlopeButton(context, "Gentle");
        highSlopeSteep = new SlopeButton(context, "Steep");
        highSlopeMedium = new SlopeButton(context, "Medium");
        highSlopeGentle = new SlopeButton(context, "Gentle");
        inputMeter = new LevelMeter.MarkScale(context);
        reductionMeter = new LevelMeter.MarkScale(context);
        addChild(thresholdControl);
        addChild(frequencyControl);
        addChild(gainControl);
        addChild(lowInvertToggle);
        addChild(highInvertToggle);
        addChild(lowSlopeSteep);
        addChild(lowSlopeMedium);
        addChild(lowSlopeGentle);
        addChild(highSlopeSteep);
        addChild(highSlopeMedium);
        addChild(highSlopeGentle);
        addChild(inputMeter);
        addChild(reductionMeter);
    }

    @Override
    protected LayoutItem createScene() {
        HorizontalLayout meters = new HorizontalLayout(0, Metrics.unit);
        meters.addChild(inputMeter);
        meters.addChild(reductionMeter);
        HorizontalLayout knobs = new HorizontalLayout(0, Metrics.unit * 2.0f);
        knobs.addChild(thresholdControl);
        knobs.addChild(frequencyControl);
        knobs.addChild(gainControl);
        // Each band's column: its invert switch above its slope buttons, steepest first.
        ColumnLayout low = new ColumnLayout(4, Metrics.unit);
        low.addChild(lowInvertToggle);
        low.addChild(lowSlopeSteep);
        low.addChild(lowSlopeMedium);
        low.addChild(lowSlopeGentle);
        low.build();
        ColumnLayout high = new ColumnLayout(4, Metrics.unit);
        high.addChild(highInvertToggle);
        high.addChild(highSlopeSteep);
        high.addChild(highSlopeMedium);
        high.addChild(highSlopeGentle);
        high.build();
        HorizontalLayout bands = new HorizontalLayout(0, Metrics.unit * 2.0f);
        bands.addChild(low);
        bands.addChild(high);
        ColumnLayout controls = new ColumnLayout(4, Metrics.unit * 2.0f);
        controls.addChild(knobs.build());
        controls.addChild(bands.build());
        controls.build();
        HorizontalLayout row = new HorizontalLayout(0, Metrics.unit * 4.0f);
        row.addChild(meters.build());
        row.addChild(controls);
        return row.build();
    }

    /** A band's invert (polarity) switch. */
    public static final class InvertToggle extends ToggleButton {
        public InvertToggle(ScreenManager context) {
            super(context, "Invert");
        }

        public void setParam(Model<Boolean> invert) {
            unbind();
            bind(invert);
        }
    }

    /** One of a band's slope buttons, lit while the band's slope has this button's value. */
    public static final class SlopeButton extends ToggleButton {
        public SlopeButton(ScreenManager context, String label) {
            super(context, label);
        }

        public void setBinding(Model<Boolean> selected) {
            unbind();
            bind(selected);
        }
    }
}
