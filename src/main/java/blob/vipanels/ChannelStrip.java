/*
 * Effect view that pairs a bar meter and an equalizer panel with input and output bar sliders. The
 * constructor looks up the current preset and console through AssetRefs and builds the widgets
 * once. bindItem rewires them to each new effect through applyEffect. onBoundsChanged rebuilds the
 * whole layout tree on every call and lays it out in the view's current bounds.
 */
package blob.vipanels;

import blob.abs.AspectRatioLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.adapter2.DataAdapter;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.chart.EqualizerPanel;
import blob.mixer37.MixerBase;
import blob.equalizer4.Equalizer;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.plot.view.BaseCardView;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;

public final class ChannelStrip extends BaseView<BaseEffect> {

    private final BarSlider inputGain = new BarSlider(screenMgr);

    private final BarSlider outputLevel = new BarSlider(screenMgr);

    private final BarMeter compressor;

    private final EqualizerPanel meter;

    private final BaseCardView.SectionPanel controls;

    /**
     * A constant model holding 0, passed with every equalizer binding.
     */
    private final Model<Integer> sidechainValue = DataAdapter.of(0);

    private final AppSettings processor;

    public ChannelStrip(ScreenManager screenManager) {

        super(screenManager);

        AssetRefs assets = new AssetRefs(screenManager);
        processor = assets.sounds.currentPreset;
        MixerBase mixer = assets.sounds.console;
        compressor = new BarMeter(screenManager, ChartScales.logSpec, true);
        meter = new EqualizerPanel(screenManager, mixer, false);
        controls = new BaseCardView.SectionPanel(screenManager);
        controls.addChild(inputGain);
        controls.addChild(outputLevel);
        addChild(compressor);
        addChild(controls);
        addChild(meter);
    }

    private void applyEffect(BaseEffect effect) {

        // The meter follows the effect's inputs, the sliders follow its pan and decay, and the
        // equalizer follows the filter chain of its sidechain source.
        compressor.onSelected(effect.inputs);
        inputGain.attachSource(effect.getPan());
        outputLevel.attachSource(effect.getDecay());
        Equalizer n = effect.getSidechainSource().getFilterChain();
        meter.bindData(n, sidechainValue);
    }

    @Override
    public final void onBoundsChanged() {

        // Meter and equalizer share a box with aspect ratio 2.0; the equalizer takes the centre
        // and the meter docks on its right.
        AspectRatioLayout meterLayout = new AspectRatioLayout(2.0F);
        DockLayout meterDock = new DockLayout(Metrics.DEFAULT);
        meterDock.center = meter;
        meterDock.setRight(compressor);
        meterLayout.addChild(meterDock.build());

        DockLayout stack = new DockLayout(Metrics.DEFAULT);
        stack.center = meterLayout.build();
        LinearLayout controlColumn = new ColumnLayout(0, Metrics.DEFAULT);
        controlColumn.crossSizeMode = 2;
        controlColumn.addChild(controls);
        stack.setRight(controlColumn.build());
        // The slider column docks on the right of the meter block, which takes the centre.
        stack.build().layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {

        applyEffect(node);
    }
}
