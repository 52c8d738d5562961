/*
 * An OutputStream that forwards each write, flush and close to every wrapped stream, in the order
 * given.
 */
package blob.util2;

import java.io.IOException;
import java.io.OutputStream;

public final class TeeOutputStream extends OutputStream {
    private OutputStream[] streams;


    public TeeOutputStream(OutputStream... streams) {
        this.streams = streams;
    }

    @Override
    public final void write(int b) throws IOException {
        // An exception from one stream ends the loop, so later streams do not receive that byte.
        for (OutputStream stream: streams)
            stream.write(b);
    }

    @Override
    public final void flush() throws IOException {
        for (OutputStream stream: streams)
            stream.flush();
    }

    @Override
    public final void close() throws IOException {
        for (OutputStream stream: streams)
            stream.close();
    }
}
