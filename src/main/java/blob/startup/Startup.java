package blob.startup;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Process set-up for tool runs (the screenshot launcher) that must give the same output on every
 * machine: English number and date formats and UTC times. Runs once; later calls do nothing.
 */
public final class Startup {
    private static boolean initialized;

    private Startup() {
    }

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }
}
