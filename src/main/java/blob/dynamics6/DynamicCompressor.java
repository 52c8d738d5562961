/*
 * A ProcessorBase for a single fixed compressor. The constructor creates the enabled, threshold,
 * depth, fast, peak, input gain, peak reduction and mode-string models under basePath + ".dyn" and
 * registers each with the entry's lookup router. Its model selector is a one-choice number model.
 * The constructor listens to that selector and immediately installs a DynamicCompressorView on the
 * track for value 0. It reports two channels but no selection behaviour.
 */
package blob.dynamics6;

import blob.binding3.FloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics5.ProcessorBase;
import blob.effectbuild.EffectInstance;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.om.ChannelConfig;
import blob.om.DepthParam;
import blob.om.ThresholdParam;
import blob.om.LabelParam;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.sessions.MixerSession;
import blob.adapter2.DataAdapter;
import blob.adapter2.AdapterFactory;
import blob.track.Track;
import blob.validation.Validator;

public final class DynamicCompressor extends ProcessorBase implements DataListener {
    public final Model<Float> thresholdParam;
    public final Model<Float> depthParam;
    public final Model<Boolean> fastSwitch;
    public final Model<Boolean> peakSwitch;
    public final Model<Float> inputGainParam;
    public final Model<Float> peakReductionParam;
    public final Model<Integer> modeParam;
    private final FloatProperty listeners = new FloatProperty();

    public DynamicCompressor(EffectInstance entry, Track track) {
        // Throws ClassCastException if the entry's clock is not a ChannelConfig. The track becomes
        // settings, which onModeChanged writes to.
        super((ChannelConfig) entry.clock, track);
        EventRouter source = entry.lookup;
        AdapterFactory map = entry.channelSet.adapterFactory;
        // Every key shares this prefix; a base path "p" gives keys such as "p.dyn.thr" and
        // "p.dyn.cmode".
        String prefix = entry.controller.basePath() + ".dyn";
        Model enabledParam = map.forBoolean(prefix + ".on", false);
        setEnabled(enabledParam);
        source.addHandler(enabledParam);

        this.thresholdParam = map.forFloat(prefix + ".thr", 0.0f, new ThresholdParam());
        source.addHandler(this.thresholdParam);
        this.depthParam = map.forFloat(prefix + ".depth", 0.0f, new DepthParam());
        source.addHandler(this.depthParam);
        this.fastSwitch = map.forBoolean(prefix + ".fast", false);
        source.addHandler(this.fastSwitch);
        this.peakSwitch = map.forBoolean(prefix + ".peak", false);
        source.addHandler(this.peakSwitch);
        this.inputGainParam = map.forFloat(prefix + ".ingain", 0.0f, new LabelParam("Gain"));
        source.addHandler(this.inputGainParam);
        this.peakReductionParam = map.forFloat(prefix + ".cpeak", 0.0f, new LabelParam("Peak Reduction"));
        source.addHandler(this.peakReductionParam);
        Model strSource = map.forString(prefix + ".cmode", "COMP", new Validator[0]);
        source.addHandler(strSource);
        // The stored mode string, defaulting to "COMP", is exposed as a choice over
        // CompLimit.MODES with no scale.
        this.modeParam = new ChoiceOption(strSource, CompLimit.MODES, (BaseScale) null);
        // Only one model is offered, so index 0 is the only choice.
        this.modelSelector = DataAdapter.ofNumber(0, new ChoiceScale("Model", new TextChoice[]{new TextChoice("PSE / LA", 18, 0)}));
        configureIntSource(this.modelSelector);
        this.modelSelector.addListener((DataListener) this);
        // Calls the handler directly once, because adding the listener alone does not install the
        // view for the starting value.
        this.onModeChanged(this.modelSelector.getValue());
    }

    private void onModeChanged(Integer n) {
        // Only model 0 installs a view; other values change nothing, and a null value throws on
        // unboxing.
        if (n == 0) {
            this.settings.setDynamics(new DynamicCompressorView(this));
        }
    }

    @Override
    public final FloatProperty getEventBus() {
        return this.listeners;
    }

    @Override
    public final int getChannelCount() {
        return 2;
    }

    @Override
    public final boolean isChannelEnabled(int n) {
        if (n == 2) {
            return true;
        }
        return false;
    }

    @Override
    public final void selectChannel(int n) {
    }

    @Override
    public final Model<Float> frequencyControl() {
        return this.inputGainParam;
    }

    @Override
    public final void dataChanged(Object value, Object previous) {
        this.onModeChanged((Integer) value);
    }
}
