/*
 * LogSink that discards every message and level event, for places that need a sink but want no
 * output.
 */
package blob.log2;

import blob.log.LogSink;

public final class NullLogger implements LogSink {

    @Override
    public final void info(String name, String message) {

    }

    @Override
    public final void debug(String name, String message) {

    }

    @Override
    public final void error(String name, String message) {

    }

    @Override
    public final void event(int a, int b) {

    }
}
