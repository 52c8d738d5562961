package blob.groups;

import blob.ej.ChannelGroup;
import blob.ej.ChannelGroupProvider;
import blob.screen.DesktopScreen;

public final class MuteGroup extends GroupBase {

    /**
     * Component id 27 identifies this page.
     */
    public MuteGroup(DesktopScreen parent){
        super(parent, 27);
    }

    @Override
    protected final ChannelGroup createGroup(){
        // Mute groups ignore groupType and build their provider from the mixer alone.
        return new ChannelGroupProvider(mixer);
    }

    @Override
    protected final String getLabel(){
        return "Mute Group";
    }
}
