/*
 * Session task, built with 10000, that replays the socket's stored device state to its listener,
 * resets that state, then finishes.
 */
package blob.dmix;

import blob.consolesync.ConsoleSession;
import blob.paths.EventRouter;

public final class DMixKeepAlive
    extends ConsoleSession
{
    private final DMixSocket mixer;

    public DMixKeepAlive(DMixSocket mixer)
    {
        super(10000);

        this.mixer = mixer;
    }

    @Override
    public final void startWork()
    {
        // The static debugMode flag, shared by every EventRouter, is on only while clearState
        // dispatches.
        EventRouter.debugMode = true;
        mixer.clearState();
        EventRouter.debugMode = false;

        finish();
    }

    @Override
    public final void notifyWaiters()
    {

    }
}
