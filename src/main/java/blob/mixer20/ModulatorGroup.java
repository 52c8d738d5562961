/*
 * Builds a parameter group with an on switch defaulting to true and one gain level per band value,
 * registering every model with the view's lookup.
 */
package blob.mixer20;

import blob.paths.EventRouter;
import blob.fxrouting.FxRoutingModule;
import blob.model3.Model;
import blob.equalizer4.ParamGroup;
import blob.view2.TableView;

import java.util.ArrayList;
import java.util.List;

public class ModulatorGroup extends ParamGroup {

    public ModulatorGroup() {
        super(DEFAULT_BANDS);
    }

    /** A group on the given band frequencies, one for each of its levels. */
    protected ModulatorGroup(float[] frequencies) {
        super(frequencies);
    }

    public ModulatorGroup(TableView view) {
        this();
        final EventRouter eventRouter = view.lookup;
        final Model<Boolean> on = view.channelSet.adapterFactory.forBoolean(
                new StringBuilder("14/7/")
                        .append(view.count)
                        .toString(), true);

        this.setEnabled(on);
        eventRouter.addHandler(on);
        final List all = new ArrayList<>();
        // The number of levels follows getValues(), so the band values given to the constructor
        // decide it. Each level path ends in count and then band; for example, count 3 and band 1
        // give "14/6/3/1", with a default of 32768.0.
        for (int i = 0; i < this.getValues().length; i++) {
            final Model<Float> model = view.channelSet.adapterFactory.forFloat(
                    new StringBuilder("14/6/")
                            .append(view.count)
                            .append("/")
                            .append(i)
                            .toString(), 32768.0f, view.scales.gain);

            all.add(model);
            eventRouter.addHandler(model);
        }

        this.setLevels(all);
    }
}
