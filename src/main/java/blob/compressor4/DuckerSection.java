/*
 * Mode 5 layout built on the detector models, with a fixed mode model holding 4 and a single
 * choice labelled Ducker.
 */
package blob.compressor4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.adapter2.DataAdapter;
import blob.mixer13.ParamKeys;
import blob.model3.Model;

public final class DuckerSection extends CompressorSection {

    /**
     * Assigned only through setRange in the constructor, so getDecay returns the detector range.
     */
    private Model<Float> range;

    public DuckerSection(CompressorParams model) {
        super(model);
        setThreshold(model.getDetectorThreshold());
        setRange(model.getDetectorRange());
        setAttack(model.getDetectorAttack());
        setHold(model.getDetectorHold());
        setRelease(model.getDetectorRelease());
        // Constant mode model: the value 4 is also the only choice, so the mode control offers
        // nothing else.
        Model<Integer> modeModel = DataAdapter.ofNumber(Integer.valueOf(4),
                new ChoiceScale("Mode", new TextChoice[]{new TextChoice("Ducker", 0, 4)}));
        setMode(modeModel);

    }

    @Override
    public final Model<Float> getDecay() {
        return range;
    }

    private void setRange(Model<Float> range) {
        this.range = range;
        setParam(ParamKeys.DynamicsParams.range, range);
    }
}
