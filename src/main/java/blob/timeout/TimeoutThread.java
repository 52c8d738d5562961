/*
 * Runs its own thread that waits initialDelay ms, then calls the listener every interval ms while
 * running is true. start() does nothing if already running; stop() clears running and interrupts
 * the thread so a sleep ends and the loop exits. kicked is reset to false at the start of run and
 * after each tick, and nothing in this class sets it to true, so each tick reaches the listener.
 */
package blob.timeout;

/**
 * sleeps while running == true, then calls listener.timeout() if
 * kicked == false and listener != null
 */
public final class TimeoutThread implements Runnable {
    
    TimeoutListener listener;
    private boolean kicked = true;
    private boolean running = false;
    private int initialDelay = 6000;
    private int interval = 5000;
    
    private Thread thread;
    
    public TimeoutThread() {
    }
    
    /**
     * Shortens the first wait to 1000 ms; the no-argument form waits 6000 ms and then ticks every
     * 5000 ms.
     */
    public TimeoutThread(int interval) {
        this.initialDelay = 1000;
        this.interval = interval;
    }
    
    public final void start() {
        // Since stop() clears running, a start after stop creates a new thread.
        if(running) return;
        running = true;
        thread = new Thread(this, "Timeout");
        thread.start();
    }
    
    public final void stop() {
        running = false;
        if(thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public final void run() {
        kicked = false;
        try {
            // An interrupt here is swallowed; after stop() the loop below then sees running false
            // and never starts.
            Thread.sleep(initialDelay);
        } catch(InterruptedException e) {
        }
        while(running) {
            try {
                // running is checked again because stop() may have run during the previous sleep.
                if(running && kicked == false && listener != null) {
                    listener.timeout();
                }
                kicked = false;
                Thread.sleep(interval);
            } catch(InterruptedException e) {
            }
        }
    }
}
