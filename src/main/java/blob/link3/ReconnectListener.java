/*
 * Switches on every channel's send toggle when the connection state machine reports a first
 * connect or a reconnect. The constructor registers this listener on the machine, and unregister
 * removes it. Every other transition is ignored.
 */
package blob.link3;

import blob.connstate.ConnectReason;
import blob.connstate.ConnectionStateMachine;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.mixer37.MixerBase;
import blob.track.Track;

public final class ReconnectListener implements StateListener {
    private final MixerBase<?> send;
    private final ConnectionStateMachine connection;

    public ReconnectListener(MixerBase<?> send, ConnectionStateMachine connection) {
        this.send = send;
        this.connection = connection;
        connection.addListener(this);
    }

    public final void unregister() {
        connection.removeListener(this);
    }

    @Override
    public final void onStateChanged(TransitionPair state, Object context) {
        final ConnectReason reason = state.resolveEvent();
        // Any other resolved reason, including null, returns without touching the sends.
        if (reason != ConnectReason.FIRST_CONNECT && reason != ConnectReason.RE_CONNECTED) {
            return;
        }
        updateSends();
    }

    private void updateSends() {
        for (Track channel : send.channels) {
            AbstractSendToggle link = channel.link;
            // Channels without a link toggle are skipped.
            if (link != null) {
                link.setActive(true);
            }
        }
    }
}
