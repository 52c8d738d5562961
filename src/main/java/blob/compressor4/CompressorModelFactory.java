/*
 * Assembles a CompressorModel. Each parameter model is created from a presenter key and a scale,
 * registered on the model under a short name, and stored in the matching public field. The builder
 * also adds a child node for parallel on, wet and dry, and a sidechain panel built by
 * SidechainPanelBuilder. The mode model is wrapped in RouteBinding. That wrapper writes straight
 * to the stored mode when the mixer is ready, and otherwise routes a preset slot whose kind equals
 * the requested value. Adding the listener and calling handleCommand come last, after every field
 * a section can read has been set.
 */
package blob.compressor4;

import blob.updater.AmpModule;
import blob.adapter.DelegatingModel;
import blob.model4.LinkedFloatPair;
import blob.mixer37.MixerBase;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.show.PresetManager;
import blob.show.Slot;
import blob.sidechain3.RoutingProvider;
import blob.sidechain3.SidechainPanelBuilder;

public final class CompressorModelFactory extends AbstractModule<CompressorModel, AmpModule> {
    public CompressorModelFactory(AmpModule plugin) {
        super(plugin);
    }

    public final CompressorModel create() {
        Model rb;
        // io is passed as the model's localizer, so the override getters look up their scales
        // here.
        CompressorModel model = new CompressorModel(this.factory.track, this.io);

        model.on = this.boolParam(this.factory.presenter.getOn(), false);
        model.setParam("on", model.on);
        model.parameters.bindEnabled(model.on, 0.0f);

        model.threshold = this.floatParam(this.factory.presenter.getThreshold(), this.io.compThreshold);
        model.setParam("cThr", model.threshold);

        model.attack = this.floatParam(this.factory.presenter.getAttack(), this.io.compAttack);
        model.setParam("cAttack", model.attack);

        model.release = this.floatParam(this.factory.presenter.getRelease(), this.io.compRelease);
        model.setParam("cRelease", model.release);

        model.gain = this.floatParam(this.factory.presenter.getGain(), this.io.gain);
        model.setParam("cGain", model.gain);

        model.ratio = this.floatParam(this.factory.presenter.getRatio(), this.io.compRatio);
        model.setParam("cRatio", model.ratio);

        model.knee = this.boolParam(this.factory.presenter.getKnee(), false);
        model.setParam("cKnee", model.knee);


        // Wet and dry both use the dw scale and live on this separate node, not on the model
        // itself.
        DataModelNode ds = new DataModelNode();
        ds.getProperties().name = "parallel";

        rb = this.boolParam(this.factory.presenter.getParallelOn(), false);
        ds.setParam(ParamKeys.on, rb);

        rb = this.floatParam(this.factory.presenter.getWet(), this.io.getScale("dw"));
        ds.setParam(ParamKeys.DynamicsParams.MixWetDryParams.wet, rb);

        rb = this.floatParam(this.factory.presenter.getDry(), this.io.getScale("dw"));
        ds.setParam(ParamKeys.DynamicsParams.MixWetDryParams.dry, rb);

        model.parallelGroup = ds;
        model.addChild(ds, false);


        RoutingProvider panel = new SidechainPanelBuilder(this.factory, this.factory.presenter.getContext()).create();
        model.panel = panel;


        // Defaults to 0, which handleCommand maps through its default branch to GainSection with
        // the main gain.
        Model<Integer> ts = this.intParam(this.factory.presenter.getMode(), 0, this.io.getScale("cm"));


        // 7 is the channel that setFlagBit compares each slot against, and the track's route index
        // is the slot number passed to routeSlot.
        Model keyModel = new RouteBinding(ts, 7, this.context, (this.factory.track).route.index);


        // The model stores the wrapper rather than ts, so writes from
        // CompressorSection.selectChannel go through RouteBinding.applyValue.
        model.configureIntSource(keyModel);


        model.detectorAttack = this.floatParam(this.factory.presenter.getDetectorAttack(), this.io.compAttack);
        model.setParam("dAttack", model.detectorAttack);

        model.detectorRelease = this.floatParam(this.factory.presenter.getDetectorRelease(), this.io.compRelease);
        model.setParam("dRelease", model.detectorRelease);

        model.detectorThreshold = this.floatParam(this.factory.presenter.getDetectorThreshold(), this.io.compThreshold);
        model.setParam("dThr", model.detectorThreshold);

        // Detector range and hold take the gate scales, while attack, release and threshold reuse
        // the compressor scales.
        model.detectorRange = this.floatParam(this.factory.presenter.getDetectorRange(), this.io.gateRange);
        model.setParam("dRange", model.detectorRange);

        model.detectorHold = this.floatParam(this.factory.presenter.getDetectorHold(), this.io.gateHold);
        model.setParam("dHold", model.detectorHold);


        model.levelRatio = this.intParam(this.factory.presenter.getLevelRatio(), 0, this.io.getScale("lrc"));
        model.setParam("lRatio", model.levelRatio);

        model.levelAttack = this.floatParam(this.factory.presenter.getLevelAttack(), this.io.getScale("lAt"));
        model.setParam("lAttack", model.levelAttack);

        model.levelRelease = this.floatParam(this.factory.presenter.getLevelRelease(), this.io.getScale("lRel"));
        model.setParam("lRelease", model.levelRelease);

        model.levelMode = this.boolParam(this.factory.presenter.getLevelMode(), false);
        model.setParam("lMode", model.levelMode);

        model.levelInput = this.floatParam(this.factory.presenter.getLevelInput(), this.io.getScale("lInLvl"));
        model.setParam("lInput", model.levelInput);

        model.levelOutput = this.floatParam(this.factory.presenter.getLevelOutput(), this.io.getScale("lOutLvl"));
        model.setParam("lOutput", model.levelOutput);

        // Must come after both level models are assigned, or the pair would wrap nulls.
        model.link = new LinkedFloatPair(model.levelInput, model.levelOutput);
        model.setParam("lL", model.link);


        model.opticalAttack = this.floatParam(this.factory.presenter.getOpticalAttack(), this.io.getScale("oA"));
        model.setParam("oAttack", model.opticalAttack);

        model.opticalRecovery = this.floatParam(this.factory.presenter.getOpticalRecovery(), this.io.getScale("oR"));
        model.setParam("oRecovery", model.opticalRecovery);

        model.opticalTransient = this.boolParam(this.factory.presenter.getOpticalTransient(), false);
        model.setParam("oTransient", model.opticalTransient);

        model.opticalBurn = this.boolParam(this.factory.presenter.getOpticalBurn(), false);
        model.setParam("oBurn", model.opticalBurn);


        model.miPeak = this.boolParam(this.factory.presenter.getMiPeak(), false);
        model.setParam("miPeak", model.miPeak);

        model.miThreshold = this.floatParam(this.factory.presenter.getMiThreshold(), this.io.getScale("mThr"));
        model.setParam("miThr", model.miThreshold);

        model.miRelease = this.floatParam(this.factory.presenter.getMiRelease(), this.io.getScale("mRel"));
        model.setParam("miRelease", model.miRelease);

        model.miGain = this.floatParam(this.factory.presenter.getMiGain(), this.io.getScale("mOut"));
        model.setParam("miGain", model.miGain);


        model.optoLimit = this.boolParam(this.factory.presenter.getOptoLimit(), false);
        model.setParam("optoTronikLimit", model.optoLimit);


        model.optoPeakReduction = this.floatParam(this.factory.presenter.getOptoPeakReduction(), this.io.getScale("oTPr"));
        model.setParam("optoTronikPeakReduction", model.optoPeakReduction);

        model.optoEmphasis = this.floatParam(this.factory.presenter.getOptoEmphasis(), this.io.getScale("oTe"));
        model.setParam("optoTronikEmphasis", model.optoEmphasis);


        String cs;
        // When the presenter returns null, csDist is never created and the model's field stays
        // null.
        if ((cs = this.factory.presenter.getCsDist()) != null) {

            model.csDist = this.intParam(cs, 0, this.io.getScale("csDist"));
            model.setParam("csDist", model.csDist);
        }


        // Registers the model for later mode changes, then installs the first section from the
        // current value.
        keyModel.addListener(model);
        model.handleCommand((Integer) keyModel.getValue());
        return model;
    }

    /**
     * Wraps the mode model. setValue and commitValue both unbox the incoming Integer and go
     * through applyValue, so a null value throws NullPointerException.
     */
    public static class RouteBinding extends DelegatingModel {
        protected final MixerBase<?> mixer;
        protected final int slot;
        private final int channel;

        public RouteBinding(Model<Integer> source, int channel, MixerBase<?> mj, int st) {
            super(source);
            this.mixer = mj;
            this.slot = st;
            this.channel = channel;
        }

        private void onValueChanged(Integer integer, Object source) {
            int n = integer;
            applyValue(n, source);
        }

        private void onToggled(Integer integer, Object source) {
            int flag = integer;
            applyValue(flag, source);
        }

        // Writes the value directly while the mixer is ready, otherwise routes the matching preset slot
        private void applyValue(int flag, Object source) {
            // Writing the value already stored does nothing. For example, with mode 0, selecting 0
            // neither writes nor routes a slot.
            if (((Integer) this.source.getValue()).intValue() == flag) {
                return;
            }
            // A null source bypasses the readiness check and always writes directly.
            if (source == null) {
                this.source.setValue(flag, null);
                return;
            }
            if (mixer.isReady()) {
                this.source.setValue(flag, source);
            } else {
                setFlagBit(flag);
            }
        }

        /**
         * Scans the preset list and skips slots on other channels. The first slot whose kind
         * equals flag is routed, and if no slot matches, nothing changes. The byte cast wraps slot
         * numbers above 127; for example, 200 becomes -56.
         */
        public void setFlagBit(int flag) {
            PresetManager pm = mixer.locator.get(PresetManager.class);
            for (Slot s1 : pm.itemList()) {
                Slot s2;
                if ((s2 = s1).channel() != channel) continue;

                if (s2.kind() == flag) {
                    pm.routeSlot(s2, (byte) slot);
                    break;
                }
            }
        }

        @Override
        public final Object fromSource(Object source) {
            // Passes source values through as Integer; anything else throws ClassCastException.
            return (Integer) source;
        }

        @Override
        public void setValue(Object value, Object source) {
            this.onToggled((Integer) value, source);
        }

        @Override
        public final void commitValue(Object value, Object source) {
            this.onValueChanged((Integer) value, source);
        }
    }
}
