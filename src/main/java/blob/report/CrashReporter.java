/*
 * Writes one JSON report to the given file on each call: failed tells whether a throwable was
 * passed, data holds the caller's object, and error and stack describe the throwable, with a null
 * message written as an empty string. A failed write is printed and not rethrown.
 */
package blob.report;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.errors.StackTraces;

import java.io.File;
import java.io.IOException;

public final class CrashReporter {
    private final File file;

    public CrashReporter(File file) {
        this.file = file;
    }

    public final void report(Throwable th, JsonObject obj) {
        JsonObject out = new JsonObject();
        out.putBoolean("failed", th != null);
        if (obj != null) {
            out.putObject("data", obj);
        }
        if (th != null) {
            String message = th.getMessage();
            if (message == null) {
                message = "";
            }
            out.putString("error", message);
            out.putString("stack", StackTraces.format(th));
        }
        JsonParser parser = new JsonParser();
        try {
            parser.save(out, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
