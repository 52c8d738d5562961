/*
 * Keeps one string model at the host controller's base path, registered with the host lookup, and
 * reads its value as a comma-separated list.
 */
package blob.dynamics5;

import blob.effectbuild.EffectInstance;
import blob.model3.Model;
import blob.sessions.MixerSession;
import blob.validation.Validator;

public final class ListParam {
    public final Model<String> items;

    public ListParam(EffectInstance host) {
        items = host.channelSet.adapterFactory.forString(host.controller.basePath(), "", new Validator[0]);
        host.lookup.addHandler(items);
    }

    public final String[] getItems() {
        String s;
        // A null value gives an empty array rather than failing on split.
        if ((s = items.getValue()) == null) {
            return new String[0];
        }
        return s.split(",");
    }
}
