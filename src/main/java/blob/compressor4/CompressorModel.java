/*
 * Holds every compressor parameter model for one track and, whenever the selected mode changes,
 * builds the matching section and installs it on the track through setDynamics. The public fields
 * start null and are filled in from outside; the factory in this document assigns them, and the
 * CompressorParams getters read them back when each section constructor runs. The mode model is
 * stored by configureIntSource, and dataChanged forwards changes to handleCommand. Because of
 * that, every field a section reads must be assigned before the first handleCommand call. Several
 * getters wrap one shared base model in a new OverrideDescriptorBinding, so different modes show
 * the same stored value on a different scale.
 */
package blob.compressor4;

import blob.base2.DelegatingBinding;
import blob.base2.FloatIntConverter;
import blob.mixer13.SourceChannel;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.ek.ChartScales;
import blob.sidechain3.RoutingProvider;
import blob.track.Track;

public class CompressorModel extends DataModelNode implements DataListener, CompressorParams {
    /**
     * Returned as the input meter; the factory gates it with bindEnabled on the on model, so it
     * must exist before on is created.
     */
    public final GatedFloatProperty parameters;
    /**
     * Returned by getRouting; CompressorSection uses this one property as both its state and its
     * reduction meter.
     */
    public final FloatProperty routing;
    /**
     * Exposed through getPanel as a SourceChannel; the factory fills it from
     * SidechainPanelBuilder.
     */
    public RoutingProvider panel;
    public Model<Boolean> on;
    public Model<Float> threshold;
    public Model<Float> attack;
    public Model<Float> release;
    public Model<Float> gain;
    public Model<Float> ratio;
    public Model<Boolean> knee;
    /**
     * Child node carrying the parallel on, wet and dry parameters, handed to every section through
     * getParallelGroup.
     */
    public DataModelNode parallelGroup;
    public Model<Float> detectorThreshold;
    public Model<Float> detectorAttack;
    public Model<Float> detectorHold;
    public Model<Float> detectorRelease;
    public Model<Float> detectorRange;
    public Model<Integer> levelRatio;
    public Model<Boolean> levelMode;
    public Model<Float> levelAttack;
    public Model<Float> levelRelease;
    public Model<Boolean> link;
    public Model<Float> levelInput;
    public Model<Float> levelOutput;
    public Model<Float> opticalAttack;
    public Model<Float> opticalRecovery;
    public Model<Boolean> opticalTransient;
    public Model<Boolean> opticalBurn;
    public Model<Boolean> miPeak;
    public Model<Float> miThreshold;
    public Model<Float> miRelease;
    public Model<Float> miGain;
    public Model<Float> optoEmphasis;
    public Model<Boolean> optoLimit;
    public Model<Float> optoPeakReduction;
    /**
     * Stays null when the presenter offers no csDist key, and getCsDist then returns null.
     */
    public Model<Integer> csDist;
    /**
     * Set only by configureIntSource; in the factory this is the RouteBinding, not the raw integer
     * parameter.
     */
    Model<Integer> mode;

    /**
     * Track that receives each newly built section through setDynamics.
     */
    protected final Track commandBus;
    /**
     * Supplies the per-mode scales that the override getters attach to shared models.
     */
    protected final ChartScales localizer;

    public CompressorModel(Track track, ChartScales cl) {
        this.parameters = new GatedFloatProperty();
        this.routing = new FloatProperty();
        this.commandBus = track;
        this.localizer = cl;
    }

    @Override
    public final void configureIntSource(Model<Integer> ts) {
        // Runs the inherited interface default first, then keeps ts so getIntSource returns this
        // same model.
        CompressorParams.super.configureIntSource(ts);
        this.mode = ts;
    }

    @Override
    public final Model<Integer> getIntSource() {
        return this.mode;
    }

    // Adds the section that belongs to the selected compressor mode
    public final void handleCommand(Integer i) {
        // Every call builds a fresh section and replaces the track's dynamics. A null mode fails
        // when the switch unboxes it. For example, 3 and 4 both give GainSection, but fed with
        // miGain.
        switch (i) {
            case 2:
                commandBus.setDynamics(new TransientSection(this));
                return;

            case 3:
            case 4:
                commandBus.setDynamics(new GainSection(this, this.getMiGainLevel()));
                return;
            case 5:
                commandBus.setDynamics(new DuckerSection(this));
                return;
            case 6:
                commandBus.setDynamics(new LimitSection(this));
                return;
            case 7:
                commandBus.setDynamics(new PeakSection(this));
                return;
            case 8:
                commandBus.setDynamics(new OptoTronikSection(this));
                return;
            case 9:
                commandBus.setDynamics(new LevelSection(this));
                return;
            case 10:
                commandBus.setDynamics(new DetectionSection(this));
                return;
            default:

                // Modes 0 and 1, and any value outside 2 to 10 such as 11 or -1, get the standard
                // layout with the main gain model.
                commandBus.setDynamics(new GainSection(this, this.gain));
        }
    }

    @Override
    public final FloatProperty getRouting() {
        return this.routing;
    }

    @Override
    public final Model<Boolean> getOn() {
        return this.on;
    }

    @Override
    public final Model<Float> getThreshold() {
        return this.threshold;
    }

    @Override
    public final Model<Float> getAttack() {
        return this.attack;
    }

    @Override
    public final Model<Float> getRelease() {
        return this.release;
    }

    @Override
    public final Model<Float> getRatio() {
        return this.ratio;
    }

    @Override
    public final Model<Boolean> getKnee() {
        return this.knee;
    }

    @Override
    public final DataModelNode getParallelGroup() {
        return this.parallelGroup;
    }

    @Override
    public final GatedFloatProperty getInputMeter() {
        return this.parameters;
    }

    @Override
    public final SourceChannel getPanel() {
        return this.panel;
    }

    @Override
    public final Model<Float> getDetectorThreshold() {
        return this.detectorThreshold;
    }

    @Override
    public final Model<Float> getDetectorAttack() {
        return this.detectorAttack;
    }

    @Override
    public final Model<Float> getDetectorHold() {
        return this.detectorHold;
    }

    @Override
    public final Model<Float> getDetectorRelease() {
        return this.detectorRelease;
    }

    @Override
    public final Model<Float> getDetectorRange() {
        return this.detectorRange;
    }

    @Override
    public Model<Integer> getLevelRatio() {
        return this.levelRatio;
    }

    @Override
    public final Model<Boolean> getLevelMode() {
        return this.levelMode;
    }

    @Override
    public Model<Float> getLevelAttack() {
        return this.levelAttack;
    }

    @Override
    public Model<Float> getLevelRelease() {
        return this.levelRelease;
    }

    @Override
    public final Model<Float> getLevelInput() {
        return this.levelInput;
    }

    @Override
    public Model<Float> getLevelOutput() {
        return this.levelOutput;
    }

    @Override
    public Model<Boolean> getLink() {
        return this.link;
    }

    @Override
    public Model<Float> getOpticalAttack() {
        return this.opticalAttack;
    }

    @Override
    public Model<Float> getOpticalRecovery() {
        return this.opticalRecovery;
    }

    @Override
    public Model<Float> getMiGain() {
        return this.miGain;
    }


    @Override
    public final Model<Boolean> getOpticalTransient() {
        return this.opticalTransient;
    }

    @Override
    public final Model<Boolean> getOpticalBurn() {
        return this.opticalBurn;
    }

    @Override
    public final Model<Boolean> getMiPeak() {
        return this.miPeak;
    }

    @Override
    public Model<Float> getMiThreshold() {
        return this.miThreshold;
    }

    @Override
    public Model<Float> getMiRelease() {
        return this.miRelease;
    }

    /**
     * Returns the same miGain model as getMiGain; handleCommand and PeakSection call it under this
     * name.
     */
    @Override
    public Model<Float> getMiGainLevel() {
        return this.miGain;
    }

    @Override
    public final Model<Float> getOptoEmphasis() {
        return this.optoEmphasis;
    }

    @Override
    public final Model<Boolean> getOptoLimit() {
        return this.optoLimit;
    }

    @Override
    public final Model<Float> getOptoPeakReduction() {
        return this.optoPeakReduction;
    }

    @Override
    public final Model<Float> getOptoGain() {
        // Each call creates a new wrapper around the shared gain. OptoTronikSection therefore
        // edits the same stored value as GainSection, only on a different scale.
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.gain, this.localizer.getScale("oTG"));
    }

    @Override
    public final Model<Float> getSidechainAttack() {
        // The sidechain getters rescale the basic attack, release, threshold, gain and ratio
        // models for LevelSection.
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.attack, this.localizer.getScale("sA"));
    }

    @Override
    public final Model<Float> getSidechainRelease() {
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.release, this.localizer.getScale("sRel"));
    }

    @Override
    public final Model<Float> getSidechainThreshold() {
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.threshold, this.localizer.getScale("sThr"));
    }

    @Override
    public final DelegatingBinding.OverrideDescriptorBinding getSidechainGain() {
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.gain, this.localizer.getScale("sGain"));
    }

    @Override
    public final Model<Float> getSidechainRatio() {
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.ratio, this.localizer.getScale("sRa"));
    }

    @Override
    public final Model<Float> getCsAttack() {
        // The Cs getters rescale attack, release, levelInput and levelOutput for DetectionSection.
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.attack, this.localizer.getScale("csAt"));
    }

    @Override
    public final Model<Float> getCsRelease() {
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.release, this.localizer.getScale("csRel"));
    }

    @Override
    public final Model<Float> getCsInput() {
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.levelInput, this.localizer.getScale("csIn"));
    }

    @Override
    public final Model<Float> getCsOutput() {
        return new DelegatingBinding.OverrideDescriptorBinding<>(this.levelOutput, this.localizer.getScale("csOut"));
    }

    @Override
    public final Model<Integer> getCsRatio() {
        // FloatIntConverter turns the float ratio into an Integer model before rescaling, so
        // DetectionSection's mode key shares storage with the compressor ratio.
        return new DelegatingBinding.OverrideDescriptorBinding<>(new FloatIntConverter(this.ratio), this.localizer.getScale("csRat"));
    }

    @Override
    public final Model<Integer> getCsDetector() {
        // The detector choice is stored in optoEmphasis, which OptoTronikSection also shows as
        // Emphasis.
        return new DelegatingBinding.OverrideDescriptorBinding<>(new FloatIntConverter(this.optoEmphasis), this.localizer.getScale("csDet"));
    }

    @Override
    public final Model<Integer> getCsDist() {
        return this.csDist;
    }

    @Override
    public void dataChanged(Object source, Object value) {
        // Casts the source argument to Integer and hands it to handleCommand; the value argument
        // is not read, and a non-Integer source throws ClassCastException.
        handleCommand(Integer.class.cast(source));
    }


}
