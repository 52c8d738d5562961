/*
 * Blocks the calling thread while it repeatedly runs an action and waits for the source model to
 * report a change. It registers itself as a listener and clears the flag. Then, up to 10 times, it
 * runs the action, sleeps 500 ms, returns if a change arrived, and otherwise sleeps another 500
 * ms. The flag is volatile because dataChanged sets it from the notifying thread while this loop
 * reads it. Every exit removes the listener: success, interrupt, or TimeoutException after all
 * rounds.
 */
package blob.timing3;

import blob.model3.DataListener;
import blob.model3.Model;

import java.util.concurrent.TimeoutException;

public final class ResponseWaiter<T> implements DataListener<T> {
    private volatile boolean received = false;
    private final Model<T> source;

    public ResponseWaiter(Model<T> source){
            this.source = source;
    }

    public final void waitForCallback(final Runnable run) throws TimeoutException {
        this.source.addListener(this);
        // Cleared on each call so a change seen during an earlier wait does not count for this
        // one.
        this.received = false;
        int i = 0;
        while (i < 10){
            // The action is run again each round, so it can run up to 10 times.
            run.run();

            i++;
            try
            {
                Thread.sleep(500);
                // The flag is checked only after the first half-second of each round; a change
                // during the second sleep is seen on the next round.
                if(!this.received){
                    Thread.sleep(500);
                }
                else{
                    this.source.removeListener(this);
                    return;
                }
            }
            catch(InterruptedException ignored){
                // A cancel: stops waiting quietly and keeps the interrupt for the caller.
                Thread.currentThread().interrupt();
                this.source.removeListener(this);
                return;
            }
        }
        this.source.removeListener(this);
        // Reached after about 10 s in all: 10 rounds of 500 ms plus 500 ms.
        throw new TimeoutException("No callback received in time") ;
    }

    @Override
    public final void dataChanged(T arg0,Object arg1) {
        // Any change counts as the response, whatever the new and old values are.
        this.received = true;
    }
}
