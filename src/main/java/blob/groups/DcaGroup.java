/*
 * DCA variant of GroupBase: passes 28 to it, builds a ChannelTree from the mixer and the groupType
 * current when load first builds the content, and labels pages "DCA".
 */
package blob.groups;

import blob.ej.Channels.ChannelGroup;
import blob.ej.Channels.ChannelTree;
import blob.screen.DesktopScreen;

public final class DcaGroup extends GroupBase {

    public DcaGroup(DesktopScreen parent){
        super(parent, 28);
    }

    @Override
    protected final ChannelGroup createGroup(){
        return new ChannelTree(mixer, groupType);
    }

    @Override
    protected final String getLabel(){
        return "DCA";
    }
}
