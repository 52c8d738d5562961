/*
 * Library entry that adds an integer flags model at pre + "/flags", routed like the name. The
 * class also carries six strip labels and six section labels.
 */
package blob.channel9;

import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.handlers.ParamHelper;

/**
 * A library channel entry that also carries flags.
 */
public final class FlaggedChannel extends Channel {
    public static final String[] stripLabels = { "+48V", "Delay", "Lowcut",
            "Gate", "PEQ", "Dyn" };

    public static final String[] sectionLabels = { "Headamp", "Config",
            "Gate", "Dyn", "PEQ", "Sends" };

    public Model<Integer> flags;

    public FlaggedChannel(int index, String pre, CoreMixerApp core,
            EventRouter router, int dispatches) {
        super(index, pre, core, router, dispatches);

        flags = core.adapterFactory.forInt(pre + "/flags", 0);

        router.dispatch(flags, dispatches);
    }

    @Override
    public final void itemParsed(int tag, String value) {
        // super runs first, so tag 2 still sets the name; tag 3 is ignored and tag 4 is parsed
        // into flags.
        super.itemParsed(tag, value);
        switch (tag) {
        case 3:
            break;

        case 4:
            int ival = ParamHelper.parseValue(value);

            flags.setValue(ival, null);
            break;

        default:
        }
    }
}
