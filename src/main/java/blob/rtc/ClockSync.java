package blob.rtc;

import blob.connection.BaseConnection;
import blob.osc.OscWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sets the console's real-time clock to the local date and time.
 */
public final class ClockSync {

    private ClockSync() {
    }

    /**
     * Sends the current local time as "yyyyMMddHHmmss", e.g. "20240131154500".
     */
    public static void sync(BaseConnection<?, ?> transport) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        transport.send(OscWriter.encodeStringMessage("/-action/setclock", now));
    }
}
