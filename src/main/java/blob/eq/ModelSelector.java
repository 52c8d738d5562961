/*
 * Exposes a compressor model choice as an integer control and installs the matching compressor on
 * the track. The constructor builds the model param with a six-entry choice scale, builds the base
 * compressor, then listens to the param and applies its current value. Models 4 and 5 install a
 * copy of the base compressor with its release and knee re-scaled. Every other value installs the
 * base compressor itself.
 */
package blob.eq;

import blob.base2.DelegatingBinding;
import blob.ek.ChartScales;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effect7.IntControl;
import blob.mixer20.ParallelGroup;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.params7.IntegerParam;
import blob.prim.LineKind;
import blob.prim.PointKind;
import blob.processors2.DynamicsProcessor;
import blob.scale.BaseScale;
import blob.track.Track;

public final class ModelSelector extends DataModelNode implements DataListener, IntControl {


    public final ParallelGroup compressor;
    private final Model<Integer> modelValue;
    private final Track track;
    private final ChartScales scales;

    public ModelSelector(DynamicsProcessor factory, PointKind points, LineKind lines) {
        this.scales = factory.clock;
        this.track = factory.output;
        // It defaults to 0, which is "Manual Peak" on the scale from buildModelChoice.
        this.modelValue = new IntegerParam(factory.channelSet.getController(), points.labelFor(points.model()), 0, ModelSelector::buildModelChoice);
        configureIntSource(modelValue);
        factory.lookup.addHandler(modelValue);
        //Compressor 
        var compressorBuilder = new CompressorBuilder(factory, points, lines);
        this.compressor = compressorBuilder.buildCompressor();
        // The listener is added only after compressor is built, because applyModel reads that
        // field.
        modelValue.addListener((DataListener) this);
        applyModel(modelValue.getValue());
    }

    // models 4 and 5 use a copy of the compressor with their own scales
    private void applyModel(Integer model) {
        // The Integer is compared by unboxing, so 4 and 5 match by value. Each call for these
        // models makes a new copy.
        if (model == 4) {
            var compressor = this.compressor.copy();
            // Release is re-scaled to "gain16" for both 4 and 5; only the knee scale differs,
            // "ratio16T" here and "ratio16VU" for 5.
            compressor.setRelease(new DelegatingBinding.OverrideDescriptorBinding(compressor.getRelease(), scales.getScale("gain16")));
            compressor.setKnee(new DelegatingBinding.OverrideDescriptorBinding(compressor.knee, scales.getScale("ratio16T")));
            track.setDynamics(compressor);
        } else if (model == 5) {
            var compressor = this.compressor.copy();
            compressor.setRelease(new DelegatingBinding.OverrideDescriptorBinding(compressor.getRelease(), scales.getScale("gain16")));
            compressor.setKnee(new DelegatingBinding.OverrideDescriptorBinding(compressor.knee, scales.getScale("ratio16VU")));
            track.setDynamics(compressor);
        } else {
            // Models 0 to 3, and any other value, all share the one base compressor instance.
            track.setDynamics(compressor);
        }
    }

    @Override
    public final Model<Integer> getIntSource() {
        return modelValue;
    }

    private static BaseScale buildModelChoice() {
        // Each choice's value and index are equal, running 0 through 5.
        return new ChoiceScale("Model", new TextChoice[] {
            new TextChoice("Manual Peak", 0, 0),
            new TextChoice("Manual RMS", 1, 1),
            new TextChoice("Auto Opto", 2, 2),
            new TextChoice("Auto Punch", 3, 3),
            new TextChoice("16T", 4, 4),
            new TextChoice("16 VU", 5, 5)});
    }

    @Override
    public final void dataChanged(Object oldv, Object newv) {
        applyModel((Integer) oldv);
    }
}
