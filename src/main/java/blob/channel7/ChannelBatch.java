package blob.channel7;

import blob.qi.CopyController;

import java.util.List;
import java.util.concurrent.TimeoutException;

/** Copy/paste from one channel to several channels */
public class ChannelBatch {
    protected final String label;

    /** Number of the source channel */
    protected final int channelNumber;

    /** Target channels */
    protected final List<Integer> channels;

    protected final CopyController host;

    public ChannelBatch(final CopyController host, final String label, final int channelNumber,
            final List<Integer> channels) {
        this.host = host;
        this.label = label;
        this.channelNumber = channelNumber;
        this.channels = channels;
    }

    /** Runs the copy for each target channel */
    public final void runAll() throws TimeoutException {
        // Each target is handled in list order, with a 7 ms pause before every dispatch, the first
        // included. An interrupt stops the remaining targets and the interrupt flag is restored.
        for (final int target : this.channels) {
            try {
                Thread.sleep(7);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }

            // A timeout stops the remaining targets; it is rethrown as a fresh TimeoutException,
            // so the original message and cause are dropped.
            try {
                dispatch(target);
            } catch (final TimeoutException e) {
                throw new TimeoutException();
            }
        }
    }

    /** Copies to the channel {@code target} */
    protected void dispatch(final int target) throws TimeoutException {
        this.host.getCopyHandle().waitForCallback(() -> this.host.sendCopy(this.label, this.channelNumber, target));
    }
}
