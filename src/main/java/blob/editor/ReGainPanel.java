/*
 * A gain parameter panel for one channel that adds a peak meter with a label meter, two input
 * toggles and a "Re-Gain" mode whose range is drawn on a RangeSlider. setTrack attaches the panel
 * to a track: the peak meter reads the track's pre signal, and an ItemSource from the channel
 * rebinds the toggles through LevelListener whenever its MicInput changes. Re-Gain state is held
 * in the shared GainControl from the assets. A Gain exists for the track while Re-Gain is on, and
 * updateReGain turns its bounds into the slider range and sets reGainEnabled, which also drives
 * the menu item. updateReGain runs on bind and whenever the store's cacheEnabled model changes;
 * dispose removes both listeners and may release the track's gain.
 */
package blob.editor;

import blob.adapter2.DataAdapter;
import blob.buttons.PhantomPowerButton;
import blob.buttons.ToggleButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.format.Formats;
import blob.autogain.Gain;
import blob.autogain.GainControl;
import blob.atlas.PathPrefix;
import blob.mixer34.PathUtil;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.controller.ScreenController;
import blob.menu3.MenuItem;
import blob.meter5.LabelMeter;
import blob.meter5.PeakMeter;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.anu.ToggleParameterPanel;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.mixservice.MixService;
import blob.slider.RangeSlider;
import blob.slider.SliderView;
import blob.slider.TickSlider;
import blob.inputs.ItemSource;
import blob.log3.Log;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;

public final class ReGainPanel extends ToggleParameterPanel {

    private final PeakMeter inputTrim;
    private final LabelMeter fader;
    /**
     * Bound to the phantom model of the current MicInput by LevelListener.
     */
    private final ToggleButton levelBar = new PhantomPowerButton(screenMgr);
    private final ToggleButton padLabel = new ToggleButton(screenMgr, "Pad");
    /**
     * Assigned in createSlider; updateReGain and the menu handler set its range and whether the
     * range is visible.
     */
    private RangeSlider meter;
    private final LevelListener levelListener = new LevelListener();
    private final GainControl mixerSetups;
    private ItemSource levelSource;
    private Track signal;
    private final Model<Boolean> reGainEnabled = DataAdapter.of(Boolean.FALSE);
    private final MixerBase<?> channel;
    private final MixService document;
    private final ScreenController license;
    /**
     * Kept in a field so that the same lambda instance can be removed in dispose.
     */
    private final DataListener<Boolean> mixerSetupEnabledListener = (data, sender) -> updateReGain();
    /**
     * Set in updateReGain to the negation of cacheEnabled at that moment; dispose releases the
     * track's gain only when it is true.
     */
    private boolean wasEnabled;

    final class LevelListener implements DataListener {

        /**
         * Rebinds both toggles to the new input's models, so they follow whichever input the
         * source reports now.
         */
        public final void onDataChanged(MicInput level) {
            levelBar.bind(level.phantom);
            padLabel.bind(level.getLabel());
        }

        @Override
        public final void dataChanged(Object data, Object sender) {
            onDataChanged((MicInput) data);

        }
    }

    public ReGainPanel(ScreenManager screenManager, MixerBase<?> channel) {
        super(screenManager);
        AssetRefs assets = new AssetRefs(screenManager);
        this.document = assets.sounds;
        this.license = assets.atlas;
        this.channel = channel;
        this.inputTrim = new PeakMeter(screenManager, channel);
        this.fader = new LabelMeter(screenManager, this.inputTrim);
        addChild(this.inputTrim);
        addChild(this.fader);
        addChild(this.levelBar);
        addChild(this.padLabel);
        mixerSetups = assets.sounds.dataStore;
        mixerSetups.cacheEnabled().addListener(mixerSetupEnabledListener);
    }

    public final void setTrack(Track source) {
        this.signal = source;
        this.inputTrim.setSource(source.pre);
        this.levelSource = this.channel.createSource(source, 0);
        this.levelSource.addListener(this.levelListener);
        // Called once by hand so the toggles start out bound to the current input before any
        // change event arrives.
        this.levelListener.onDataChanged(levelSource.getCurrent());
    }

    @Override
    public final void bind(Model<Float> value, BaseScale scale) {
        super.bind(value, scale);
        // The Re-Gain range and state are refreshed every time a value model is bound.
        updateReGain();
        dataKey = () -> PathUtil.join("levelData", -2, Formats.LEVEL);
    }

    @Override
    public final void fillHeaderMenu(MenuItem menu) {
    }

    @Override
    public final float contentWidthFor(float max) {
        // A fixed size of 650 by 200 dp, whatever size is offered.
        return Metrics.dp * 650;
    }

    @Override
    public final float contentHeightFor(float max, float defaultSize) {
        return Metrics.dp * 200;
    }

    private void updateReGain() {
        // getGain gives null when the track has no Re-Gain; that null decides both the slider
        // range and reGainEnabled.
        Gain mixerSetup = mixerSetups.getGain(signal);
        if (mixerSetup != null) {
            wasEnabled = !mixerSetups.cacheEnabled().getValue();
            float[] gainsdb = mixerSetup.bounds();
            // The first and second bounds go through ScaleHelper.scale to become the low and high
            // ends of the slider range.
            meter.setRange(ScaleHelper.scale(gainsdb[0]), ScaleHelper.scale(gainsdb[1]));
        } else meter.rangeVisible = false;
        reGainEnabled.setValue(mixerSetup != null, this);
    }

    @Override
    public final TickSlider createSlider() {
        meter = new RangeSlider(screenMgr);
        return new TickSlider(screenMgr, meter);
    }

    @Override
    public final void fillMenu(MenuItem menu) {
        // The id 54 has to match menuItemSelected, and the item's enabled state follows
        // reGainEnabled.
        menu.addItem(54, "Re\nGain", PathPrefix.PREFIX, 0).enabledBinding = reGainEnabled;
        super.fillMenu(menu);
        menu.addItem(35, "Mixer Setup", "gear", 0);
    }

    @Override
    public final void menuItemSelected(int menuItemId, Actor item) {

        if (menuItemId == 54) {
            // For users without pro, the panel logs a message and nothing else changes.
            if (!license.isPro()) {
                Log.log(screenMgr, "Only available in pro version", 0);
                return;
            } boolean nowEnabled = mixerSetups.getGain(signal) == null;
            reGainEnabled.setValue(nowEnabled, this);
            if (nowEnabled) {
                // ensureGain runs first so that updateReGain finds a Gain and can read its bounds.
                mixerSetups.ensureGain(signal);
                updateReGain();
            } else {
                mixerSetups.releaseGain(signal);
                meter.rangeVisible = false;
            }
        } else if (menuItemId == 35) {
            // Opens a settings popup over the user's Re-Gain settings.
            new ReGainSettingsPanel(screenMgr, document.platform.userAppSettings).show();
        } else super.menuItemSelected(menuItemId, item);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // levelSource is still null if setTrack was never called.
        if (levelSource != null) {
            levelSource.removeListener(this.levelListener);
        }
        mixerSetups.cacheEnabled().removeListener(mixerSetupEnabledListener);
        if (wasEnabled) {
            mixerSetups.releaseGain(signal);
        }
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        ((SliderView) slider).setPreferredSize(-1, 1.8f * Metrics.buttonHeight);

        // The title and the slider are stacked at the top of a dock, and the centre holds the
        // toggle column beside the two meters, which get 3 dp horizontal margins.
        DockLayout dock = new DockLayout(0);
        LinearLayout row_y = new ColumnLayout(0, 0);
        row_y.addChild(this.titleLabel);
        row_y.addChild(this.slider);
        dock.setTop(row_y.build());

        LinearLayout controlColumn = new HorizontalLayout(0, Metrics.gap);
        controlColumn.crossSizeMode = 1;
        
        LinearLayout buttonColumn = new ColumnLayout(0, Metrics.gap);
        buttonColumn.addChild(levelBar);
        buttonColumn.addChild(padLabel);

        controlColumn.addChild(buttonColumn.build());

        LinearLayout row = new HorizontalLayout(0, Metrics.gap);
        row.addChild(inputTrim);
        row.addChild(fader);

        float f = Metrics.dp * 3;
        PaddedNode padded = new PaddedNode(row.build());
        padded.setHorizontalMargins(f);
        controlColumn.addChild(padded.build());
        dock.setCenter(controlColumn.build());

        dock.build().layout(x, y, w, h);
    }
}
