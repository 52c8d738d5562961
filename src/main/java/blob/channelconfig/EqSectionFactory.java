package blob.channelconfig;

import blob.adapter2.DataAdapter;
import blob.strips2.ChannelMixer;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effect7.IntControl;
import blob.mixer13.AbstractModule;
import blob.model3.DataListener;
import blob.model3.Model;

/**
 * Builds a channel's EQ section. The parametric band group is always created and installed on the
 * output; when enabled is set, an EQ type model at "/eq/mode" and the graphic bands are added as
 * well.
 */
public final class EqSectionFactory extends AbstractModule<IntControl, ChannelMixer> {
    private final int bandCount;
    public boolean enabled;

    public EqSectionFactory(ChannelMixer d, int bandCount) {
        super(d);
        this.bandCount = bandCount;
    }

    public final EqModel build() {
        EqModel eqModel = new EqModel(factory.output);
        EqBandGroup eb = new EqBandGroup(this.factory, this.bandCount, eqModel);
        // This must be set before GraphicEqBands is constructed, because its constructor reads the
        // band group's enabled model.
        eqModel.eqBandGroup = eb;
        factory.output.setEq(eb);
        if (enabled) {
            String path = factory.stripParams.getChannelPath();
            Model<Integer> model = context.adapterFactory.forIntConverter(path + "/eq/mode", 0, eqModel);
            eqModel.configureIntSource(model);
            registry.addHandler(model);
            eqModel.graphicBands = new GraphicEqBands(this.factory, eqModel);
            // Added last so that EqModel reacts only once both editors exist.
            model.addListener((DataListener) eqModel);
        } else {
            // When disabled, the type model is a local adapter offering only PEQ; it is never
            // registered, and graphicBands stays null.
            DataAdapter<Integer> ia = DataAdapter.ofNumberStoreConverter(null, null, 0, null, () -> new ChoiceScale("", new TextChoice[]{
                    new TextChoice("PEQ", 0, 0)
            }));
            eqModel.configureIntSource(ia);
        }
        return eqModel;
    }

}
