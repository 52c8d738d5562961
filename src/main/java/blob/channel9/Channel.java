/*
 * Library entry with a name model registered at pre + "/name" and routed with the given dispatch
 * count. When dispatches is 1, a ParamHelper is added that feeds parsed items back through
 * itemParsed.
 */
package blob.channel9;

import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;

/**
 * Provides the name of a library entry.
 */
public class Channel implements ItemListener {

    public final int index;

    public Model<String> name;

    public Channel(int index, String pre, CoreMixerApp core,
            EventRouter router, int dispatches) {
        this.index = index;

        name = core.adapterFactory.forString(pre + "/name", "");
        router.dispatch(name, dispatches);

        if (dispatches == 1) {
            router.addHandler(new ParamHelper(pre, this));
        }
    }
    
    public final boolean hasName() {
        // An empty name counts as no name, so a freshly built entry reports false until a name
        // arrives.
        return !name.getValue().equals("");
    }

    @Override
    public void itemParsed(int tag, String value) {
        // Only tag 2 sets the name here; subclasses handle other tags on top of this.
        switch (tag) {
        case 2:
            name.setValue(value, null);
            break;
        }

    }
}
