package blob.connection;

/** Carries options for a connection. */
public final class Options {
    @Version
    public int protocolVersion;
    public boolean compressed;
    public boolean encrypted;

    /** Marks the protocol version field. */
    public @interface Version {}

    /** Creates connection options. */
    public Options(boolean compress, boolean encrypt) {
        this.compressed = compress;
        // The version is always 2, whatever the flags passed in.
        this.protocolVersion = 2;
        this.encrypted = encrypt;
    }
}
