/*
 * Manages solo state across channels. deselectOthers clears the active flag on other channels and
 * spares the linked partners of a channel whose link is enabled. deselectAll sends the clear-solo
 * action through the controller and then clears every flag locally.
 */
package blob.mixer26;

import blob.link3.AbstractSendToggle;
import blob.mixer33.ExclusiveGroup;
import blob.mixer37.MixerBase;
import blob.osc.OscWriter;
import blob.payloads.BinaryPayload;
import blob.track.Track;
import blob.common.Pair;

public final class SoloGroup
extends ExclusiveGroup {
    public SoloGroup(MixerBase<?> model31) {
        super(model31);
    }

    @Override
    public final void deselectOthers(Track deselectedChannel, Object other) {
        Track[] targets;
        AbstractSendToggle linkHelper = deselectedChannel.link;
        if (linkHelper != null) {
            Pair<Track, Track> sendTargets = linkHelper.createSendTargets();
            targets = new Track[]{sendTargets.first, sendTargets.second};
        } else {
            targets = new Track[]{deselectedChannel};
        }
        boolean linkActive = linkHelper != null && linkHelper.enabled.getValue() != false;
        for (Track channel : this.mixer.channels) {
            if (channel.active == null || channel == deselectedChannel) continue;
            if (linkActive) {
                // linked partners of the soloed channel keep their state
                boolean linked = false;
                for (Track target : targets) {
                    if (channel == target) {
                        linked = true;
                        break;
                    }
                }
                if (linked) continue;
            }
            if (channel.active.getValue() == false) continue;
            channel.active.setValue(Boolean.FALSE, other);
        }
    }

    @Override
    public final void deselectAll() {
        BinaryPayload payload = new BinaryPayload();
        // The clear is sent as an OSC action through the controller, and then each local active
        // flag is set false with a null source.
        payload.data = OscWriter.encodeInt("/-action/clearsolo", 1);
        this.mixer.getController().invokeAction("sndOsc", payload);
        this.mixer.getController().invokeAction("sndOsc", payload);
        for (Track channel : this.mixer.channels) {
            if (channel.active == null) continue;
            channel.active.setValue(Boolean.FALSE, null);
        }
    }
}
