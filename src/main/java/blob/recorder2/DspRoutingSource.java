/*
 * Recorder source built on the mixer's first main channel. getChannels returns the pre-send and
 * post-send properties of the channel at mainType.start. setVolumeLevel switches routing by
 * sending a dsp action whose key comes from ResponseCommands.buildCode.
 */
package blob.recorder2;

import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.phones.PhonesSettings;
import blob.commands2.ResponseCommands;
import blob.wingsettings.Config;
import blob.paths.EventRouter;
import blob.track.Track;

public final class DspRoutingSource extends UsbRecorder {

    private final MixerBase<?> host;

    public DspRoutingSource(final ChannelParams owner, final MixerBase<?> host) {
        super(owner);
        this.host = host;
    }

    @Override
    public final MaxFloatProperty[] getChannels() {
        int index = ((PhonesSettings) this.host.model).mainType.start;
        Track channel = this.host.channels[index];

        return new MaxFloatProperty[]{channel.getPreSends(), channel.getPostSends()};
    }

    @Override
    public final Track createConnection(final MixerBase<?> device) {
        return null;
    }

    @Override
    public final void setVolumeLevel(final int level) {
        // Level 0 sends mode 1 and level 2 sends mode 3. Any other level, including 1, sends
        // nothing.
        switch (level) {
            case 0:
                this.sendRouting(0x1);
                break;
            case 2:
                this.sendRouting(0x3);
                break;
        }
    }

    private void sendRouting(int mode) {
        EventRouter router = this.host.getController();
        Config config = new Config();
        config.key = ResponseCommands.buildCode(mode);

        router.invokeAction("dsp", config);
    }
}
