/*
 * Mute group variant of GroupBase: passes 27 to it, builds a MuteGroupTree from the mixer alone
 * without using groupType, and labels pages "Mute Group".
 */
package blob.groups;

import blob.ej.Channels.ChannelGroup;
import blob.ej.Channels.MuteGroupTree;
import blob.screen.DesktopScreen;

public final class MuteGroup extends GroupBase {

    public MuteGroup(DesktopScreen parent){
        super(parent, 27);
    }

    @Override
    protected final ChannelGroup createGroup(){
        return new MuteGroupTree(mixer);
    }

    @Override
    protected final String getLabel(){
        return "Mute Group";
    }
}
