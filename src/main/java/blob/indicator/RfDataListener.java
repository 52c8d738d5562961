/*
 * Forwards a track's changes to a DataListener: attach registers a GuardedLogger on the track's
 * host, and each change, plus one immediate call at attach, hands the track's output config to the
 * sink.
 */
package blob.indicator;

import blob.radio.DevicePathConfig;
import blob.model3.DataListener;
import blob.track.Track;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.paramlisten.GuardedLogger;

public final class RfDataListener implements ChangeListener {
    private Track source;
    private GuardedLogger listener;
    private final DataListener<DevicePathConfig> sink;

    public RfDataListener(DataListener<DevicePathConfig> sink) {
        this.sink = sink;
    }

    /**
     * A second attach closes the previous logger before creating a new one.
     */
    public final void attach(Track source) {
        this.detach();
        this.source = source;
        this.listener = new GuardedLogger("rf", this);
        this.listener.register(source.host);
        // Pushes the current output to the sink at once, with null arguments, so the sink does not
        // wait for the first change.
        this.onValueChanged(null, null, null);
    }

    /**
     * Neither listener nor source is cleared, so a later detach calls unregister on the same
     * logger again.
     */
    public final void detach() {
        if (this.listener != null) {
            this.listener.unregister();
        }
    }

    @Override
    public final void onValueChanged(Node2 key, String id, Object param) {
        // Relies on attach having set source; output may be null, which the sinks treat as an
        // empty selection.
        DevicePathConfig sample = this.source.output;

        this.sink.dataChanged(sample, param);
    }
}
