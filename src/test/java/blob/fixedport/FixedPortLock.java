package blob.fixedport;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Test fixture: a fixed port of this machine (one the program or the console's protocol fixes)
 * held for a test's section that binds or sends to it, across test runs. It is a lock on a file in
 * java.io.tmpdir named after the port (FileChannel.lock, held until close), so that a second run
 * of the suite on the same machine waits until the section is done instead of taking the port at
 * the same time.
 */
public final class FixedPortLock implements AutoCloseable {
    private final FileChannel file;

    private FixedPortLock(int port) throws IOException {
        file = FileChannel.open(Path.of(System.getProperty("java.io.tmpdir"), "console-remote-test-port-" + port + ".lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        try {
            file.lock();
        } catch (IOException | RuntimeException e) {
            file.close();
            throw e;
        }
    }

    /** Waits until no other run holds the port, then holds it until {@link #close}. */
    public static FixedPortLock hold(int port) throws IOException {
        return new FixedPortLock(port);
    }

    /** Lets the port go (closing the file releases its lock). */
    @Override
    public void close() throws IOException {
        file.close();
    }
}
