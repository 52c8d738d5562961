/*
 * Shows compressor-style controls for a module that is one of two PrecisionLimiter types.
 * layoutItems checks the module's type and calls the matching configureBands overload. Each
 * overload creates the two channel meters on the first binding, points them at the left and right
 * channels, and then calls bindControls. createContent reads the bands array, so layoutItems must
 * run first with a matching module.
 */
package blob.midside;

import blob.anim.Button;
import blob.dynamics8.DbTable;
import blob.dynamics8.FineLevelTable;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.meter5.BarMeter;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.mixer10.ContentLayout;
import blob.mixer13.ParamKeys;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.ui.tabs.Spacer;
import blob.buttons.ToggleButton;

public final class Compressor2 extends ContentLayout {

    private final BarSlider attack = new BarSlider(screenMgr), release = new BarSlider(screenMgr),
            squeeze = new BarSlider(screenMgr), threshold = new BarSlider(screenMgr),
            ratio = new BarSlider(screenMgr), makeup = new BarSlider(screenMgr);

    private final ToggleButton on = new ToggleButton(screenMgr, "On"), stereoLink = new ToggleButton(screenMgr, "Stereo link"),
            autoGain = new ToggleButton(screenMgr, "Auto gain");

    private final Button header = new Button(screenMgr);

    /**
     * Stays null until a configureBands overload runs; after that it holds the two meters for the
     * life of the panel, and createContent iterates it.
     */
    private Actor[] bands;

    public Compressor2(ScreenManager screenManager) {
        super(screenManager);
        
        addChild(header);

        addChild(on);
        addChild(attack);
        addChild(release);

        addChild(squeeze);
        addChild(threshold);
        addChild(ratio);
        addChild(makeup);
        addChild(stereoLink);
        addChild(autoGain);
    }

    @Override
    public final void layoutItems(Module<?> module, ParamSlot slot, int i, MixerBase<?> host) {
        // If the module is neither type, nothing is bound and bands keeps its old value.
        if (module instanceof blob.effects6.PrecisionLimiter)
            configureBands(((blob.effects6.PrecisionLimiter) module));
        else if (module instanceof blob.effects5.PrecisionLimiter)
            configureBands(((blob.effects5.PrecisionLimiter) module));
    }
    
    private void configureBands(blob.effects6.PrecisionLimiter limiter) {
        // The table reaches the meters only when they are created on the first binding.
        final DbTable table = new DbTable();
        BarMeter[] meters;
        
        // The channel meters are only created on the first binding
        if (bands == null) {
            meters = new BarMeter[2];
            for (int i = 0; i < meters.length; i++) {
                // Both meters get true as the third argument here; the other overload passes true
                // only to the first meter.
                final BarMeter m = new BarMeter(screenMgr, table, true);
                meters[i] = m;
                addChild(m);
            }
            // Keeping the meters in bands means a later binding reuses them instead of adding two
            // more children. Meters built by one overload keep that overload's table even when a
            // module of the other type is bound later.
            bands = meters;
        }
        ((BarMeter) bands[0]).onSelected(limiter.leftChannel);
        ((BarMeter) bands[1]).onSelected(limiter.rightChannel);
        // Controls are bound after the meters are pointed at the channels.
        bindControls(limiter);
    }

    public final void configureBands(blob.effects5.PrecisionLimiter limiter) {
        final FineLevelTable table = new FineLevelTable();
        BarMeter[] meters;
        
        if (bands == null) {
            meters = new BarMeter[2];
            for (int i = 0; i < meters.length; i++) {
                // i == 0 makes the flag true for meter 0 and false for meter 1.
                final BarMeter m = new BarMeter(screenMgr, table, i == 0);
                meters[i] = m;
                addChild(m);
            }
            bands = meters;
        }
        ((BarMeter) bands[0]).onSelected(limiter.leftChannel);
        ((BarMeter) bands[1]).onSelected(limiter.rightChannel);
        bindControls(limiter);
    }

    /**
     * Controls are bound either by ParamKeys constants or by the parameter names "squeeze",
     * "stereoLink" and "autoGain", and these names must exist on the module.
     */
    private void bindControls(Module m) {
        on.bind(m, ParamKeys.on);

        attack.bindValue(m, ParamKeys.DynamicsParams.inGain);
        release.bindValue(m, ParamKeys.gain);

        squeeze.bindValueByName(m, "squeeze");
        threshold.bindValue(m, ParamKeys.DynamicsParams.knee);
        ratio.bindValue(m, ParamKeys.DynamicsParams.attack);
        makeup.bindValue(m, ParamKeys.DynamicsParams.release);

        stereoLink.bind(m, "stereoLink");
        autoGain.bind(m, "autoGain");
    }

    @Override
    public final LayoutItem createContent() {
        // The row holds a column of two control rows, then the meters, a spacer and four sliders.
        final LinearLayout contents = new HorizontalLayout(0, Metrics.unit),
                controls = new ColumnLayout(0, Metrics.unit);
        final LinearLayout controlRow = new HorizontalLayout(0, Metrics.unit);

        // Visibility is read only when the layout is built; toggling visibility later does not add
        // or remove these buttons from the row.
        if (stereoLink.isVisible())
            controlRow.addChild(stereoLink);

        if (on.isVisible()) 
            controlRow.addChild(on);

        controlRow.addChild(attack);
        controls.addChild(controlRow.build());

        final LinearLayout controlRow2 = new HorizontalLayout(0, Metrics.unit);
        controlRow2.addChild(autoGain);
        controlRow2.addChild(release);

        controls.addChild(controlRow2.build());

        contents.addChild(controls.build());

        // Each meter's preferred height is set to 1.5 margins before it is added, so both meters
        // share that height.
        for (Actor band : bands) {
            band.setPreferredHeight(Metrics.margin * 1.5f);
            contents.addChild(band);
        }

        contents.addChild(new Spacer(screenMgr));
        contents.addChild(squeeze);
        contents.addChild(threshold);
        contents.addChild(ratio);
        contents.addChild(makeup);

        // The first slot gets null, the header button, and the built row as the content.
        return new HeaderFooterLayout(null, header, contents.build()).build();
    }
}
