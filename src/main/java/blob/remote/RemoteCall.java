package blob.remote;

/**
 * An "rc" call put into an outgoing message: the index it addresses and the name it sets.
 */
public class RemoteCall {
    public int index;
    public String name;
}
