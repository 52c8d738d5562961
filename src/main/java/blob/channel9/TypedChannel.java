/*
 * Library entry that adds an integer type model at pre + "/type".
 */
package blob.channel9;

import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.handlers.ParamHelper;

public final class TypedChannel extends Channel {
    public Model<Integer> type;
    
    public TypedChannel(int index, String pre, CoreMixerApp core,
            EventRouter router, int dispatches) {
        super(index, pre, core, router, dispatches);
        type = core.adapterFactory.forInt(pre + "/type", 0);
        router.dispatch(type, dispatches);
    }
    
    @Override
    public final void itemParsed(int tag, String value) {
        // Only unmatched tags reach super, so tags 3 and 4 never touch the name, while tag 2 falls
        // to default and sets it.
        switch (tag) {
        case 3:
            break;

        case 4:
            int ival = ParamHelper.parseValue(value);
            type.setValue(ival, null);
            break;

        default:
            super.itemParsed(tag, value);
        }
    }
}
