package blob.host;

import blob.adapter2.AdapterFactory;
import blob.paths.EventRouter;

/**
 * The device a multitrack recorder controls: the factory its parameter models come from, the
 * keys of its recorder commands and the router the models and "dsp" actions go through.
 */
public final class ControlHost {
    public final AdapterFactory adapters;
    public final Responses responses;
    private final EventRouter router;

    public ControlHost(AdapterFactory adapters, Responses responses, EventRouter router) {
        this.adapters = adapters;
        this.responses = responses;
        this.router = router;
    }

    public EventRouter getRouter() {
        return router;
    }

    /**
     * Supplies the device keys of the recorder: the track reload trigger, the clip monitor source
     * and target, and the "dsp" command keys for a transport code, a track slot and a state.
     */
    public interface Responses {
        String buildMultitrackReloadKey();

        String buildClipSourceKey();

        String buildClipTargetKey();

        /** The key of the tracks' record-arm flags: one bit per track (recorder2.MultitrackDspController). */
        String buildArmFlagsKey();

        String buildWhiteFor(int code);

        String buildGreyFor(int code);

        String buildSlotFor(int slot);

        String buildCommandFor(int state);
    }
}
