/*
 * Creates one mute group and registers its mute flag (default false) and name (default empty) with
 * the router. Their addresses come from the one-based index; for example, index 0 uses
 * "mgrp.1.mute" and "mgrp.1.name".
 */
package blob.winggroups;

import blob.adapter2.AdapterFactory;
import blob.dynamics5.ChannelPanelBuilder;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.paths.EventRouter;

public final class GroupFactory {
    public static MuteGroupBase createGroup(EventRouter parent, AdapterFactory factory, int index) {
        String prefix = "mgrp." + (index + 1);
        Model<Boolean> mute = factory.forBoolean(prefix + ".mute", false);
        parent.addHandler(mute);
        Model<String> name = factory.forString(prefix + ".name", "", ChannelPanelBuilder.options);
        parent.addHandler(name);
        return new MuteGroupBase(mute, name, index);
    }
}
