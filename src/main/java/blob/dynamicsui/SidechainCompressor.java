/*
 * A Selector-based editor for a MultiBandCombinator. layoutItems casts the module, binds the
 * module-wide controls, and hands the band list to both the options view and the selector's items.
 * bindItem(BandState) overrides the Selector hook: it narrows the state to a CompBand and rebinds
 * only the lookahead slider to that band. layoutStart and layoutEnd place these controls before
 * and after the selector's own row items.
 */
package blob.dynamicsui;

import blob.equalizer4.BandState;
import blob.base2.IntMatchBinding;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.fx4.ParamSlot;
import blob.effects5.MultiBandCombinator;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.chart.Selector;

public final class SidechainCompressor extends Selector {

    private final ToggleButton sbcSwitch = new ToggleButton(screenMgr, "SBC");
    private final ToggleButton autoRelease = new ToggleButton(screenMgr, "Auto Rel.");

    private final BarSlider threshold = new BarSlider(screenMgr);
    private final BarSlider ratio = new BarSlider(screenMgr);
    private final BarSlider attack = new BarSlider(screenMgr);
    private final BarSlider release = new BarSlider(screenMgr);
    private final BarSlider knee = new BarSlider(screenMgr);
    private final ToggleButton slope = new ToggleButton(screenMgr, "48dB/oct");
    private final BarSlider gain = new BarSlider(screenMgr);
    private final BarSlider mix = new BarSlider(screenMgr);
    private final BarSlider lookahead = new BarSlider(screenMgr);

    public SidechainCompressor(ScreenManager screenManager) {
        super(screenManager);
        addChild(sbcSwitch);
        addChild(autoRelease);

        addChild(threshold);
        addChild(ratio);
        addChild(attack);
        addChild(release);
        addChild(knee);

        addChild(slope);
        addChild(gain);
        addChild(mix);
        addChild(lookahead);
    }

    @Override
    public void layoutItems(Module module, ParamSlot slot, int index, MixerBase mixer) {
        // The cast throws ClassCastException for other module types. Each parameter's slider is
        // chosen here, not by the field names: threshold edits mix, ratio edits attack, attack
        // edits release, release edits sbcSpeed, knee edits ratio, gain edits threshold and mix
        // edits gain.
        final MultiBandCombinator combinator = (MultiBandCombinator) module;
        threshold.attachSource(combinator.mix);
        ratio.attachSource(combinator.attack);
        this.attack.attachSource(combinator.release);
        autoRelease.setStateValue(combinator.autoRelease);
        release.attachSource(combinator.sbcSpeed);
        sbcSwitch.setStateValue(combinator.sbcOn);
        // The slope toggle reads combinator.slope through IntMatchBinding (1, 0). The same slope
        // model is also passed to options.setBands below.
        slope.setStateValue(new IntMatchBinding(combinator.slope, 1, 0));
        knee.attachSource(combinator.ratio);
        gain.attachSource(combinator.threshold);
        mix.attachSource(combinator.gain);
        // The options view gets the bands, the slope and the mixer first, and then the selector's
        // item list is replaced with the same bands.
        this.options.setBands(combinator.bands, combinator.slope, mixer);
        this.setItems(combinator.bands);
    }

    /**
     * Runs Selector's own band binding first, then calls dispose on lookahead and attaches it to
     * this band's widthParam. As a result lookahead follows the selected band, while the other
     * sliders stay module-wide.
     */
    private void bindItem(MultiBandCombinator.CompBand band) {
        super.bindItem(band);
        this.lookahead.dispose();
        this.lookahead.attachSource(band.widthParam);
    }

    @Override
    public void layoutStart(HorizontalLayout row) {
        LinearLayout column = new ColumnLayout(0, Metrics.unit);
        column.addChild(this.threshold);
        column.addChild(this.knee);
        row.addChild(column.build());

        column = new ColumnLayout(0, Metrics.unit);
        column.addChild(this.ratio);
        column.addChild(this.attack);
        row.addChild(column.build());

        column = new ColumnLayout(0, Metrics.unit);
        column.addChild(this.slope);
        column.addChild(this.autoRelease);
        row.addChild(column.build());

        column = new ColumnLayout(0, Metrics.unit);
        column.addChild(this.sbcSwitch);
        column.addChild(this.release);
        row.addChild(column.build());

        row.addChild(this.gain);
        row.addChild(this.mix);
    }

    @Override
    public void layoutEnd(HorizontalLayout row) {
        // onToggle, ordinalField and valueField come from Selector, and lookahead is placed after
        // them at the end of the row.
        row.addChild(this.onToggle);
        row.addChild(this.ordinalField);
        row.addChild(this.valueField);
        row.addChild(this.lookahead);
    }

    @Override
    public void bindItem(BandState state) {
        // The cast relies on the selector's items being CompBands. Within this class, setItems is
        // only ever given combinator.bands.
        bindItem((MultiBandCombinator.CompBand) state);
    }
}
