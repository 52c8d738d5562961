/*
 * Runs a scene sync on top of SyncTask. Starting work asks the console for its scene dump, and
 * handleHeader replays that dump through PresetMap with this object as the receiver. Each replayed
 * item is applied through the controller and removed from the pending set. markInFlight also
 * requests the path from the console, and finish resets disabled channels on the channel bank
 * before the base finish.
 */
package blob.clremote;

import blob.scenes3.ChannelBank;
import blob.mixer37.MixerBase;
import blob.arr.HeaderPacket;
import blob.consolesync.SyncTask;
import blob.util.Action;
import blob.tree2.TaggedValue;

import java.io.IOException;

public final class ValueBroadcaster extends SyncTask implements Action.Action1 {
    private final SceneController controller;
    private final PresetMap presetMap;
    /**
     * SessionHandler.onCodec sets this field, and finish reads it, so it must be set before a run
     * ends.
     */
    MixerBase<?> host;

    public ValueBroadcaster(SceneController r) {
        super(8000, 10);
        controller = r;
        try {
            if (false) {
                throw (IOException) null;
            }
            // The preset table is loaded once per broadcaster, and a load failure surfaces as a
            // RuntimeException.
            presetMap = PresetMap.load();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void startWork() {
        controller.saveScene();
    }

    public void handleHeader(HeaderPacket ps) {
        presetMap.replay(ps.data, this);
        // After the replay, an active run is flushed and its thread is started.
        if (isRunning()) {
            flush();
            startThread();
        }
    }

    @Override
    public void finish() {
        ChannelBank prov = (ChannelBank) host.channelDsp;
        if (prov != null) prov.resetDisabledChannels();
        super.finish();
    }

    @Override
    public void markInFlight(String path) {
        controller.sendPath(path);
        super.markInFlight(path);
    }

    private void handleItem(TaggedValue item) {
        controller.applyValue(item);
        // Removing the name from pending marks that value as received.
        pending.remove(item.name);
    }

    @Override
    public void exec(Object item) {
        handleItem((TaggedValue) item);
    }
}
