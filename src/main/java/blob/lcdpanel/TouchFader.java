/*
 * Motorized fader on MIDI channel `index` that suppresses feedback briefly after a change without
 * user data. onChanged records the time of such a change instead of forwarding it. tick then
 * recomputes currentValue once more than 40 ms have passed. releaseTime is shared by both paths
 * and guarded by the instance lock.
 */
package blob.lcdpanel;

import blob.control3.Fader;
import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.mixservice.ServiceContext;
import blob.midi4.Ticker;

final public class TouchFader extends Fader implements DataListener, Ticker {
    public TouchFader(ServiceContext context, MidiDevice2 device, int index, String label) {
        super(context, device);
        this.uid = label;
        name = "Fader-" + (index + 1);
        type = -1;
        channel = index;
        outputMode =0;
        setEventType(3);
    }

    @Override
    public boolean load(JsonObject c) {
        name = c.getString("name", name);
        setFaderMode(c.getInt("faderMode", faderMode));
        return loadActions(c);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void onChanged(Float value, Object userData) {
        // A change carrying null user data only stamps the time; the base handling is skipped.
        if (userData==null) {
            synchronized (this) {
                releaseTime = System.currentTimeMillis();
            }
            return;
        }
        super.onChanged(value, userData);
    }

    @Override
    public void tick() {
        boolean expired = false;
        synchronized (this) {
            // Zero means nothing is pending. The difference is taken as an absolute value, so a
            // clock step in either direction also counts toward the 40 ms.
            if (releaseTime != 0) {
                expired = Math.abs(System.currentTimeMillis() - releaseTime) > 40;
                if (expired) {
                    releaseTime = 0;
                }
            } else {
                expired = false;
            }
        }
        if (expired) {
            // Reset to 0 inside the lock before recomputing, so one release triggers a single
            // recompute.
            currentValue=computeValue(-1);
        }
    }

    private final String uid;

    private long releaseTime;

    @Override
    public void dataChanged(Object data, Object userData) {
        // data must be a Float, or the cast throws.
        onChanged((Float)data, userData);
    }
}
