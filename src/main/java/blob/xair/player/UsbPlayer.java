package blob.xair.player;

import blob.mixer37.MixerBase;
import blob.paths.EventRouter;
import blob.player.TapePlayer;

/**
 * The USB player of the X-Air consoles: the tape player, registered on the router the console's
 * other settings use, feeding the stereo main.
 */
public final class UsbPlayer extends TapePlayer {

    public UsbPlayer(EventRouter controller, MixerBase<?> mixer) {
        super(controller, mixer, 1);
    }
}
