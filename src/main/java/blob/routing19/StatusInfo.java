/*
 * Exposes two read-only flags of a track under the key "info": "isStereo" from whether its route
 * is enabled, and "isActive" from isEnabled. Both values are re-read by onRefresh, which runs once
 * at construction and again on each addition the router reports to this callback.
 */
package blob.routing19;

import blob.mixer37.MixerBase;
import blob.bind.BoundValue;
import blob.events.EventDispatcher;
import blob.mixer34.BaseNode;
import blob.track.Track;

public final class StatusInfo extends BaseNode implements EventDispatcher.Callback
{
    private final MixerBase<?> app;
    BoundValue<Boolean> stereo, active;

    public StatusInfo(final Track track, MixerBase<?> app)
    {
        getProperties().key = "info";
        this.app = app;
        // Writes are ignored; the getters are evaluated only when refresh is called.
        stereo = new BoundValue<>(() -> track.route.enabled, value -> {});
        active = new BoundValue<>(track::isEnabled, value -> {});
        setParam("isStereo", stereo);
        setParam("isActive", active);
        onRefresh();
    }

    @Override public final void onRefresh()
    {
        stereo.refresh();
        active.refresh();
    }

    @Override public final void onAttach()
    {
        app.session.getRouter().notifyRemovedCallback(1, this);
    }

    @Override public final void onDetach()
    {
        app.session.getRouter().notifyAddedCallback(1, this);
    }

    @Override public final void onStop()
    {
    }

    /**
     * Any addition notice re-reads both flags, whatever its key or data.
     */
    @Override public final void notifyAdded(int key, Object child, Object data)
    {
        onRefresh();
    }
}
