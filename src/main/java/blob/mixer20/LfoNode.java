/*
 * Creates the gain, frequency and width models for one band from the view's adapter factory and
 * registers each with the view's lookup. Subclasses can add a type model with their own choices.
 */
package blob.mixer20;

import blob.paths.EventRouter;
import blob.fxrouting.FxRoutingModule;
import blob.buffer.FixedPoint;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.equalizer4.BandNode;
import blob.scale.BaseScale;
import blob.view2.TableView;

/**
 * A parametric EQ band whose gain, frequency and width (Q) sit at three consecutive parameter
 * numbers from count.
 */
public class LfoNode extends BandNode {

    /**
     * count is the gain's parameter number; frequency uses count+1 and width count+2.
     */
    public LfoNode(TableView view, int count, int attackType, LfoGroup availableLfos) {
        super(attackType, availableLfos);

        final MixerBase configCount = view.channelSet;
        final EventRouter registry = view.lookup;
        // The gain default is 0.0 run through floatToFixed16 and then cast back to float.
        final Model<Float> rate = configCount.adapterFactory.forFloat(
                new StringBuilder("5/")
                        .append(count)
                        .append("/")
                        .append(view.count)
                        .toString(), (float) FixedPoint.floatToFixed16(0.0f), view.scales.eqGain

        );

        this.setGain(rate);
        registry.addHandler(rate);
        ++count;
        // The frequency default grows with attackType: 0 gives 16326.0, 1 gives 25570.5, 2 gives
        // 34815.0 and 3 gives 44059.5.
        final Model<Float> multiplier = configCount.adapterFactory.forFloat(
                new StringBuilder("5/")
                        .append(count)
                        .append("/")
                        .append(view.count)
                        .toString(), 16326.0F + 36978.0f * (attackType / (4.0f)), view.scales.freqScale
        );

        this.setFreq(multiplier);
        registry.addHandler(multiplier);
        ++count;
        // The width default is 13.0 on the qValue scale.
        final Model<Float> hold = configCount.adapterFactory.forFloat(
                new StringBuilder("5/")
                        .append(count)
                        .append("/")
                        .append(view.count)
                        .toString(), 13.0F, view.scales.qValue
        );
        this.setQ(hold);
        registry.addHandler(hold);
    }

    /**
     * attackType here is the parameter number, so a call with 9 on count 2 builds "5/9/2", with a
     * default of 0. The converter is bound as this::createConverter, so the runtime subclass's
     * override supplies the choices.
     */
    public final void attachModulator(TableView view, int attackType) {
        final Model<Integer> modulator = view.channelSet.adapterFactory.forIntConverter(
                new StringBuilder("5/")
                        .append(attackType).append("/")
                        .append(view.count)
                        .toString(), 0, this::createConverter
        );
        this.setType(modulator);
        view.lookup.addHandler(modulator);
    }

    // The base node offers no type choices; subclasses supply them.
    public BaseScale createConverter() {
        return null;
    }
}
